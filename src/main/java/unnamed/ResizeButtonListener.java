/*
 * Click handler that calls resizerDialog.applyAspectRatio with the value 1 on its dialog, printing
 * any exception instead of rethrowing it.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.resize.resizerDialog;

public class ResizeButtonListener implements View.OnClickListener {

    public final resizerDialog dialog;

    public ResizeButtonListener(resizerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            resizerDialog.applyAspectRatio(dialog, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
