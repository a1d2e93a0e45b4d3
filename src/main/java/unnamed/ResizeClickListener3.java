package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.resize.resizerDialog;

public class ResizeClickListener3 implements View.OnClickListener {
    public final resizerDialog dialog;

    public ResizeClickListener3(resizerDialog dialog) {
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
