package unnamed;

import android.view.View;
import android.widget.EditText;

import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

/**
 * The dialog's keep button: extracts the audio in its own format under the typed title.
 */
public class KeepButtonListener implements View.OnClickListener {
    public final extractMP3Activity activity;
    public final EditText text;

    public KeepButtonListener(extractMP3Activity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.customTitle = text.getText().toString();
            activity.confirmDialog.dismiss();
            activity.extractAudio(true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
