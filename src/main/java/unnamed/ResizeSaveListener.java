package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.resize.resizerDialog;

/**
 * Writes the dialog's width and height as "WxH" into the calling screen's size field, then closes
 * the dialog.
 */
public class ResizeSaveListener implements View.OnClickListener {
    public final resizerDialog dialog;
    public final View target;

    public ResizeSaveListener(resizerDialog dialog, View target) {
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        String width = ((EditText) dialog.dialogView.findViewById(R.id.editTextWidth)).getText().toString();
        String height = ((EditText) dialog.dialogView.findViewById(R.id.editTextHeight)).getText().toString();
        ((TextView) target.findViewById(R.id.textVideoSize)).setText(width + "x" + height);
        dialog.dialog.dismiss();
    }
}
