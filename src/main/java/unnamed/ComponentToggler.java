/*
 * Turns an app component on or off through the package manager, given its class, and logs the
 * outcome under a fixed tag. Any exception from the change is caught and logged, so callers get no
 * sign of failure.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public class ComponentToggler {
    public static final String tag = Log2.createTag("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> cls, boolean z) {
        String str;
        try {
            // 1 and 2 are PackageManager's enabled and disabled states; the flag 1 is
            // DONT_KILL_APP, so the running app is not stopped by the change.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), z ? 1 : 2, 1);
            Log2 logger = Log2.get();
            str = tag;
            Object[] objArr = new Object[2];
            objArr[0] = cls.getName();
            objArr[1] = z ? "enabled" : "disabled";
            logger.debug(str, String.format("%s %s", objArr));
        } catch (Exception e) {
            Log2 logger = Log2.get();
            str = tag;
            Object[] objArr2 = new Object[2];
            objArr2[0] = cls.getName();
            objArr2[1] = !z ? "disabled" : "enabled";
            logger.debug(str, String.format("%s could not be %s", objArr2), e);
        }
    }
}
