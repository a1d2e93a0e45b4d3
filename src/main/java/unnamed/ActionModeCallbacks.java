package unnamed;

/**
 * Callbacks for support action mode events.
 */
public interface ActionModeCallbacks {
    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);

    void onSupportActionModeStarted(ActionMode mode);

    void onSupportActionModeFinished(ActionMode mode);
}
