/*
 * Tracks a show or hide animation on its host. A start marks the host as animating and records the
 * animator. An end clears that state and, unless the run was cancelled, applies the final
 * visibility and notifies the callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Set by onAnimationCancel and reset at each start. Android's Animator calls onAnimationEnd
     * after a cancel, so this flag stops a cancelled run from applying its final visibility.
     */
    public boolean cancelled;
    public final AnimatedViewHost.VisibilityCallback callback;
    public final boolean visible;
    public final AnimatedViewHost host;

    public VisibilityAnimatorListener(AnimatedViewHost host, boolean visible, AnimatedViewHost.VisibilityCallback callback) {
        this.host = host;
        this.visible = visible;
        this.callback = callback;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        AnimatedViewHost host = this.host;
        // Host state is cleared on every end, cancelled or not, so a new animation can start
        // afterwards.
        host.animState = 0;
        host.currentAnimator = null;
        if (!this.cancelled) {
            InternalVisibilityView view = host.view;
            byte visibility;
            // The code depends only on the visible flag: true gives 8 and false gives 4, and the
            // flag is passed along with it.
            if (this.visible) {
                visibility = 8;
            } else {
                visibility = 4;
            }

            view.setInternalVisibility(visibility, this.visible);
            AnimatedViewHost.VisibilityCallback callback = this.callback;
            if (callback != null) {
                // The callback is cast to WrappedVisibilityCallback, so any other implementation
                // throws ClassCastException here. onHidden is called whichever value visible
                // holds.
                WrappedVisibilityCallback wrapped = (WrappedVisibilityCallback) callback;
                wrapped.onHidden();
            }
        }

    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Visibility code 0 is applied at every start, in both directions, before the animator is
        // recorded on the host.
        this.host.view.setInternalVisibility(0, this.visible);
        AnimatedViewHost host = this.host;
        host.animState = 1;
        host.currentAnimator = animator;
        this.cancelled = false;
    }
}
