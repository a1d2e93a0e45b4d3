/*
 * Copies the MP3 dialog's channel spinner choice into extractMP3Activity.channelMode as a
 * zero-based position. When the selection is cleared, channelMode keeps its last value.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

public class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final extractMP3Activity activity;
    public final Spinner spinner;

    public ChannelSpinnerListener(extractMP3Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the spinner's position, read from the spinner itself.
        activity.channelMode = spinner.getSelectedItemPosition();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
