/*
 * When the FAB transformation animation ends, the reveal radius is set to Float.MAX_VALUE and
 * written back, so the reveal clip no longer hides any part of the widget.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class FabTransformEndListener extends AnimatorListenerAdapter {
    public final RevealWidget transformer;

    public FabTransformEndListener(FabTransformationBehavior behavior, RevealWidget paramRevealWidget) {
        this.transformer = paramRevealWidget;
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator) {
        RevealWidget.RevealInfo revealInfo = transformer.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        transformer.setRevealInfo(revealInfo);
    }
}
