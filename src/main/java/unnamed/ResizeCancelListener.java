package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.resize.resizerDialog;

/**
 * Closes the resize dialog and leaves the size as it was.
 */
public class ResizeCancelListener implements View.OnClickListener {
    public final resizerDialog dialog;

    public ResizeCancelListener(resizerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
