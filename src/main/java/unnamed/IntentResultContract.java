/*
 * Activity result contract whose input must already be the Intent to launch, or the cast throws
 * ClassCastException. The result code and the returned data are wrapped in an ActivityResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class IntentResultContract extends ResultContract {
    @Override
    public Intent createIntent(Context context, Object obj) {
        return (Intent)obj;
    }

    @Override
    public Object parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
