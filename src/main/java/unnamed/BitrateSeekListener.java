/*
 * Serves the video-bitrate seek bar on both option screens. The textVideoBitrate label shows the
 * raw progress value, then that screen's own size refresh runs. The two constructors accept only
 * optionzip or optionconvert, and onProgressChanged picks the refresh by an instanceof test.
 */
package unnamed;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.optionconvert;
import com.dralatro.anyvideoconvg.optionzip;

/**
 * Shows the video bitrate picked on the seek bar and refreshes the screen's size estimate.
 */
public class BitrateSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Activity activity;

    public BitrateSeekListener(optionconvert activity) {
        this.activity = activity;
    }

    public BitrateSeekListener(optionzip activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((TextView) activity.findViewById(R.id.textVideoBitrate)).setText(String.valueOf(progress));
        // fromUser is not checked, so changes made from code also update the label and the
        // estimate.
        if (activity instanceof optionzip) {
            optionzip.refreshSizeEstimate((optionzip) activity);
        } else {
            optionconvert.refreshSizeInfo((optionconvert) activity);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
