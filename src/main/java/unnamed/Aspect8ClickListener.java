/*
 * Each click calls resizerDialog.applyAspectRatio with the held dialog and the fixed option 8; any
 * exception is printed and not rethrown.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.resize.resizerDialog;

public class Aspect8ClickListener implements View.OnClickListener {
    public final resizerDialog dialog;

    public Aspect8ClickListener(resizerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            resizerDialog.applyAspectRatio(dialog, 8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
