package unnamed;

import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

import net.protyposis.android.mediaplayer.MediaPlayer;

/**
 * The added track's range bar, as trimdealer's own range listener: the bar gives seconds, the
 * dealer keeps milliseconds, and the handle that moved is sought to. Both previews then stop.
 */
public class TrackRangeChangeListener implements WaveformSeekBar.OnRangeChangedListener<Double> {
    public final trimdealerminimal dealer;

    public TrackRangeChangeListener(trimdealerminimal dealer) {
        this.dealer = dealer;
    }

    @Override
    public void onRangeChanged(WaveformSeekBar<?> bar, Double minValue, Double maxValue) {
        try {
            dealer.rangeBar.notifyWhileDragging = true;
            dealer.endPosition = (long) (maxValue * 1000.0);
            dealer.startPosition = (long) (minValue * 1000.0);
            dealer.videoView.setSeekMode(MediaPlayer.SeekMode.FAST);
            dealer.paused = false;
            if (dealer.startPosition != dealer.savedStart) {
                dealer.videoView.seekTo((int) dealer.startPosition);
                dealer.savedStart = dealer.startPosition;
                dealer.updateStartLabel();
            } else if (dealer.endPosition != dealer.savedEnd) {
                dealer.videoView.seekTo((int) dealer.endPosition);
                dealer.savedEnd = dealer.endPosition;
                dealer.updateEndLabel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dealer.notifyTrimChanged();
    }
}
