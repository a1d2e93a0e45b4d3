/*
 * Holds a context and a ComponentFactory built from this container, the settings and the state;
 * context is assigned first, so the factory's constructor can already read it.
 */
package unnamed;

import android.content.Context;

public final class ModuleContainer {
    public final ComponentFactory helper;
    public final Context context;

    public ModuleContainer(Context context, AppSettings appSettings, AppState appState) {
        this.context = context;
        this.helper = new ComponentFactory(this, appSettings, appState);
    }
}
