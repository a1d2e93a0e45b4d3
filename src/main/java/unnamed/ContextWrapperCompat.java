/*
 * Returns the given context unchanged, but first calls ResourceLoader.ensureLoaded. That call is
 * skipped when the context itself, or its resources, is already one of the wrapper types.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextWrapperCompat extends ContextWrapper {
    public static final Object LOCK = new Object();
    public static Context wrap(Context base) {
        // the base context is always returned unwrapped
        if (!(base instanceof ContextWrapperCompat)
                && !(base.getResources() instanceof TintResourcesWrapper)
                && !(base.getResources() instanceof ResourceLoader)) {
            ResourceLoader.ensureLoaded();
        }
        return base;
    }

    protected ContextWrapperCompat() {
        super(null);
    }
}
