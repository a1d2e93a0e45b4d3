/*
 * Confirms a title dialog: it takes the EditText text as the activity's custom title, dismisses
 * the dialog, then starts audio extraction with false.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

public class TextConfirmClickListener implements View.OnClickListener {
    public final extractMP3Activity activity;
    public final EditText text;

    public TextConfirmClickListener(extractMP3Activity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Any exception from these steps is printed and swallowed, so the click handler never
        // propagates a failure.
        try {
            activity.customTitle = text.getText().toString();
            activity.confirmDialog.dismiss();
            activity.extractAudio(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
