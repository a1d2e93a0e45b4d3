package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which WorkSpecs depend on one constraint and reports them to a callback whenever the
 * tracker's value changes.
 */
public abstract class ConstraintController<T> implements ConstraintListener<T> {
    // The ConstraintTracker to use to get updates for constraints.
    public ConstraintTracker<T> tracker;
    public final List<String> workSpecIds = new ArrayList<>();

    /**
     * Last value seen from the tracker; null until the first change.
     */
    public T currentValue;
    public Callback callback;

    public ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    /**
     * Informs the constraint controller that the {@link Iterable} of {@link WorkSpec}s may have
     * changed.
     *
     * @param workSpecs The new {@link Iterable} of {@link WorkSpec}s
     */
    public void setWorkSpecs(Iterable<WorkSpec> workSpecs) {
        // Replaces the tracked ids rather than adding to them.
        workSpecIds.clear();
        for (WorkSpec spec : workSpecs) {
            if (shouldTrack(spec)) {
                workSpecIds.add(spec.id);
            }
        }
        // With no ids left, this controller stops listening to the tracker.
        if (workSpecIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            // Register with the tracker; the first listener starts the tracking.
            synchronized (tracker.lock) {
                // add returns false if already registered, so only a new registration sets up
                // tracking and pushes the current state.
                if (tracker.listeners.add(this)) {
                    // Only the first listener reads the initial state and starts tracking, before
                    // any change can arrive.
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.getInitialState();
                        Log2.get().debug(ConstraintTracker.TAG, String.format("%s: initial state = %s",
                                tracker.getClass().getSimpleName(), tracker.currentState));
                        tracker.startTracking();
                    }
                    onConstraintChanged(tracker.currentState);
                }
            }
        }
        // Runs on every call. After a new registration the callback is therefore notified twice.
        notifyCallback(callback, currentValue);
    }

    /**
     * Stores the new value and notifies the callback.
     */
    @Override
    public void onConstraintChanged(T newValue) {
        currentValue = newValue;
        notifyCallback(callback, newValue);
    }

    /**
     * @param workSpec the {@link WorkSpec} to test
     * @return return true if this {@link WorkSpec} should be tracked by this controller.
     */
    public abstract boolean shouldTrack(WorkSpec workSpec);

    /**
     * @param value The value to test
     * @return return true if the value does not meet the constraint
     */
    public abstract boolean isConstraintMet(T value);

    /**
     * Does nothing when no ids are tracked or no callback is set. The callback must be a
     * ConstraintsCallback, or the cast throws.
     */
    public final void notifyCallback(Callback callback, T value) {
        if (workSpecIds.isEmpty() || callback == null) {
            return;
        }
        // A null value goes down the same path as one where isConstraintMet returns true, and
        // every tracked id is reported.
        if (value == null || isConstraintMet(value)) {
            ConstraintsCallback constraintsCallback = (ConstraintsCallback) callback;
            synchronized (constraintsCallback.lock) {
                if (constraintsCallback.callback != null) {
                    constraintsCallback.callback.onAllConstraintsNotMet(workSpecIds);
                }
            }
        } else {
            ConstraintsCallback constraintsCallback = (ConstraintsCallback) callback;
            synchronized (constraintsCallback.lock) {
                // Only ids for which every constraint holds are reported, so the list may be
                // empty.
                ArrayList<String> metIds = new ArrayList<>();
                for (String id : workSpecIds) {
                    if (constraintsCallback.areAllConstraintsMet(id)) {
                        Log2.get().debug(ConstraintsCallback.TAG, String.format("Constraints met for %s", id));
                        metIds.add(id);
                    }
                }
                if (constraintsCallback.callback != null) {
                    constraintsCallback.callback.onAllConstraintsMet(metIds);
                }
            }
        }
    }

    /**
     * Marker type; notifyCallback casts it to ConstraintsCallback.
     */
    public interface Callback {
    }
}
