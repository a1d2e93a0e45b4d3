/*
 * Keeps the MP3 dialog's bitrate picker in step with its CBR/VBR radio group. It writes the mode
 * to the activity, then toggles the two spinners in layoutView so that one is shown and the other
 * is gone.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

/**
 * CBR or VBR in the MP3 dialog: sets bitrateMode (0 CBR, 1 VBR) and shows the matching bitrate
 * spinner.
 */
public class AudioModeListener implements RadioGroup.OnCheckedChangeListener {
    public final extractMP3Activity activity;
    public final View layoutView;

    public AudioModeListener(extractMP3Activity activity, View layoutView) {
        this.activity = activity;
        this.layoutView = layoutView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than radioButtonCBR counts as VBR, including -1 when the group's check is
        // cleared.
        activity.bitrateMode = checkedId == R.id.radioButtonCBR ? 0 : 1;
        layoutView.findViewById(R.id.spinnerAudioBitrate).setVisibility(activity.bitrateMode == 0 ? View.VISIBLE : View.GONE);
        layoutView.findViewById(R.id.spinnerAudioBitrateVBR).setVisibility(activity.bitrateMode == 0 ? View.GONE : View.VISIBLE);
    }
}
