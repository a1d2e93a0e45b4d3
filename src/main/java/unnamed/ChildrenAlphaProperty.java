/*
 * An animatable property that stores one alpha value in a view tag on a view group and pushes it
 * onto every direct child. Animators can use it to fade a group's contents without changing the
 * group's own alpha.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import com.dralatro.anyvideoconvg.R;

/**
 * Property to set opacity for all the children of a view group.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup view) {
        Float alpha = (Float)view.getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group whose tag was never set reads as fully opaque, 1.0.
        return alpha != null ? alpha : 1.0F;
    }

    @Override
    public void set(ViewGroup view, Float alpha) {
        float value = alpha;
        view.setTag(R.id.mtrl_internal_children_alpha_tag, value);

        for (int i = 0, count = view.getChildCount(); i < count; ++i) {
            view.getChildAt(i).setAlpha(value);
        }
    }
}
