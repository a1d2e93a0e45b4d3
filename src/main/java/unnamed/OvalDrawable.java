/*
 * Gives an oval outline that fills the drawable's current bounds, for use in shadows and clipping.
 */
package unnamed;

import android.graphics.Outline;

public class OvalDrawable extends BaseShapeDrawable {
    @Override
    public void getOutline(Outline outline) {
        copyBounds(bounds);
        outline.setOval(bounds);
    }
}
