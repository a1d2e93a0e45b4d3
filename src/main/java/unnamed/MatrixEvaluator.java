/*
 * Animates between two Matrix values by linearly interpolating each of their nine entries.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator {
    public final float[] startValues = new float[9];
    public final float[] endValues = new float[9];
    public final Matrix tempMatrix = new Matrix();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Matrix start = (Matrix) startValue;
        Matrix end = (Matrix) endValue;
        start.getValues(startValues);
        end.getValues(endValues);
        // The result overwrites endValues in place. For example, with fraction 0.5, start 2 and
        // end 6, the entry becomes 2 + 0.5 × 4 = 4.
        for (int i = 0; i < 9; i++)
            endValues[i] = startValues[i]
                    + fraction * (endValues[i] - startValues[i]);
        tempMatrix.setValues(endValues);
        // Every call returns the same tempMatrix, so the next evaluate overwrites the previous
        // result.
        return tempMatrix;
    }
}
