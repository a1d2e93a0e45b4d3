/*
 * Drives the action-mode bar's fade-in. On start, the bar is made visible, announced to
 * accessibility, and its parent is asked to reapply insets. On end, opacity is forced to full and
 * the owner's fade animator is detached and cleared, so a later fade starts fresh.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class AppCompatAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    public final AppCompatDelegateImpl owner;

    public AppCompatAnimatorListener(AppCompatDelegateImpl paramAppCompatDelegateImpl) {
        this.owner = paramAppCompatDelegateImpl;
    }

    @Override
    public void onAnimationEnd(View view) {
        this.owner.mActionModeView.setAlpha(1.0F);
        this.owner.mFadeAnim.setListener(null);
        this.owner.mFadeAnim = null;
    }

    @Override
    public void onAnimationStart(View view) {
        this.owner.mActionModeView.setVisibility(View.VISIBLE);
        this.owner.mActionModeView.sendAccessibilityEvent(32);
        if (this.owner.mActionModeView.getParent() instanceof View) {
            ViewCompat.requestApplyInsets((View)this.owner.mActionModeView.getParent());
        }
    }
}
