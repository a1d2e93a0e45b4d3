/*
 * Keeps a list of animators, each paired with an int array, and attaches one shared end listener
 * to every animator added through addAnimator. The listener clears runningAnimator when the
 * animator stored there finishes, so that field holds either an animator still in progress or
 * null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTracker {
    public final ArrayList<AnimatorEntry> entries = new ArrayList<>();
    public AnimatorEntry current = null;
    public ValueAnimator runningAnimator = null;

    public void addAnimator(int[] values, ValueAnimator animator) {
        AnimatorEntry entry = new AnimatorEntry(values, animator);
        animator.addListener(listener);
        entries.add(entry);
    }

    public final Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The check is by identity: an animator ending that is not the one held in
            // runningAnimator leaves the field unchanged.
            if (runningAnimator == animation) runningAnimator = null;
        }
    };

    public static class AnimatorEntry {
        public final int[] values;
        public final ValueAnimator animator;

        public AnimatorEntry(int[] values, ValueAnimator animator) {
            this.values = values;
            this.animator = animator;
        }
    }
}
