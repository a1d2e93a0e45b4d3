/*
 * Reads button drawable and tint attributes from XML into a compound button, and separately
 * reapplies the helper's stored tint to the button's drawable. loadFromAttributes sets the
 * drawable first and the tint second, through the view's own setters. applyButtonTint uses this
 * helper's fields, each of which is honoured only when its has-flag is set. The styled attributes
 * are recycled in the finally block, even if a lookup throws.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CompoundButtonHelper {
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTintList = false;
    public boolean hasButtonTintMode = false;
    public boolean needsRefresh;
    public final CompoundButton view;

    public CompoundButtonHelper(CompoundButton view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attributeSet, int defStyle) {
        TypedArrayWrapper obtainStyledAttributes = TypedArrayWrapper.obtain(this.view.getContext(), attributeSet, Styleables.COMPOUND_BUTTON, defStyle, 0);
        CompoundButton view = this.view;
        ViewCompatHelper.saveAttributeDataForStyleable(view, view.getContext(), Styleables.COMPOUND_BUTTON, attributeSet, obtainStyledAttributes.typedArray, defStyle, 0);
        try {
            int buttonResourceId;
            boolean buttonDrawableLoaded;
            // Attribute index 1 is tried first. A zero resource id counts as absent, and a
            // Resources.NotFoundException is swallowed so that the index 0 attribute still gets a
            // chance.
            if (obtainStyledAttributes.hasValue(1) && (buttonResourceId = obtainStyledAttributes.getResourceId(1, 0)) != 0) {
                try {
                    this.view.setButtonDrawable(ColorResources.getDrawable(this.view.getContext(), buttonResourceId));
                    buttonDrawableLoaded = true;
                } catch (Resources.NotFoundException unused) {
                    buttonDrawableLoaded = false;
                }
            } else {
                buttonDrawableLoaded = false;
            }
            // fall back to the other button attribute if the first one gave no drawable
            if (!buttonDrawableLoaded && obtainStyledAttributes.hasValue(0)) {
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                if (resourceId != 0) {
                    this.view.setButtonDrawable(ColorResources.getDrawable(this.view.getContext(), resourceId));
                }
            }
            if (obtainStyledAttributes.hasValue(2)) {
                this.view.setButtonTintList(obtainStyledAttributes.getColorStateList(2));
            }
            if (obtainStyledAttributes.hasValue(3)) {
                // The raw int, which is -1 when unreadable, is converted by
                // TintModes.parseTintMode with null as its default.
                this.view.setButtonTintMode(TintModes.parseTintMode(obtainStyledAttributes.getInt(3, -1), null));
            }
        } finally {
            obtainStyledAttributes.typedArray.recycle();
        }
    }

    public void applyButtonTint() {
        Drawable buttonDrawable = this.view.getButtonDrawable();
        if (buttonDrawable != null) {
            // Nothing is touched unless at least one tint was recorded, so an untinted drawable is
            // never mutated or reset on the view.
            if (this.hasButtonTintList || this.hasButtonTintMode) {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables built from the same resource.
                Drawable mutate = buttonDrawable.mutate();
                if (this.hasButtonTintList) {
                    mutate.setTintList(this.buttonTintList);
                }
                if (this.hasButtonTintMode) {
                    mutate.setTintMode(this.buttonTintMode);
                }
                // A stateful drawable is synced with the button's current drawable state, so the
                // tinted color matches its checked or pressed state at once.
                if (mutate.isStateful()) {
                    mutate.setState(this.view.getDrawableState());
                }
                this.view.setButtonDrawable(mutate);
            }
        }
    }
}
