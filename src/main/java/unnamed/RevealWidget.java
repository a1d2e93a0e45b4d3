/*
 * Describes a widget whose circular reveal and scrim color can be driven by Android property
 * animations. The widget stores a RevealInfo holding a center and a radius, and an int scrim
 * color. RevealProperty and ScrimColorProperty route an animator's reads and writes through those
 * getters and setters, and RevealEvaluator supplies the in-between RevealInfo for each animation
 * fraction.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.drawable.Drawable;
import android.util.Property;

public interface RevealWidget {
    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    int getScrimColor();

    void setScrimColor(int scrimColor);

    void setOverlayDrawable(Drawable drawable);

    void clearOverlay();

    void invalidate();

    /**
     * Plain mutable holder; the no-argument form leaves center and radius at 0.
     */
    class RevealInfo {
        public float centerY;
        public float centerX;
        public float radius;

        public RevealInfo() {
        }

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    class RevealProperty extends Property<RevealWidget, RevealInfo> {
        /**
         * One shared instance named "circularReveal" is enough because get and set hold no state
         * and only forward to the widget.
         */
        public final static Property<RevealWidget, RevealInfo> REVEAL_PROPERTY
                = new RevealProperty("circularReveal");

        public RevealProperty(String name) {
            super(RevealInfo.class, name);
        }

        @Override
        public RevealInfo get(RevealWidget revealWidget) {
            return revealWidget.getRevealInfo();
        }

        @Override
        public void set(RevealWidget object, RevealInfo value) {
            object.setRevealInfo(value);
        }
    }

    class ScrimColorProperty extends Property<RevealWidget, Integer> {

        public final static Property<RevealWidget, Integer> SCRIM_COLOR_PROPERTY
                = new ScrimColorProperty("circularRevealScrimColor");

        public ScrimColorProperty(String name) {
            super(Integer.class, name);
        }

        @Override
        public Integer get(RevealWidget revealWidget) {
            return revealWidget.getScrimColor();
        }

        @Override
        public void set(RevealWidget object, Integer value) {
            // value is unboxed on the way in, so a null Integer throws NullPointerException.
            object.setScrimColor(value);
        }
    }

    class RevealEvaluator implements TypeEvaluator<RevealInfo> {

        public final static TypeEvaluator<RevealInfo> EVALUATOR = new RevealEvaluator();

        /**
         * The same RevealInfo is overwritten and returned by every evaluate call, including calls
         * through the shared EVALUATOR, so a caller that keeps a result sees it change on the next
         * call.
         */
        public final RevealInfo result = new RevealInfo();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo startValue,
                                   RevealInfo endValue) {
            result.centerX = MathUtils.lerp(startValue.centerX, endValue.centerX, fraction);
            result.centerY = MathUtils.lerp(startValue.centerY, endValue.centerY, fraction);
            result.radius = MathUtils.lerp(startValue.radius, endValue.radius, fraction);
            return result;
        }
    }
}
