/*
 * Shows a drawable as the overlay of a RevealWidget while an animator runs. The overlay is set
 * when the animation starts and set back to null when it ends, so it stays only for the
 * animation's duration.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealDrawableListener extends AnimatorListenerAdapter {
    public final RevealWidget child;
    public final Drawable drawable;

    public RevealDrawableListener(FabTransformationBehavior fabTransformationBehavior, RevealWidget revealWidget, Drawable drawable) {
        this.child = revealWidget;
        this.drawable = drawable;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.child.setOverlayDrawable(null);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        this.child.setOverlayDrawable(this.drawable);
    }
}
