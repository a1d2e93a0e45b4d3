package unnamed;

import android.widget.SeekBar;

import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

/**
 * The added track's volume bar: progress 0 to 100 gives a volume of 0 to 1, for the preview and
 * for the mix.
 */
public class TrackVolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final trimdealerminimal dealer;

    public TrackVolumeChangeListener(trimdealerminimal dealer) {
        this.dealer = dealer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float volume = progress / 100.f;
        try {
            dealer.volumeSound = volume;
            dealer.videoView.setVolume(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
