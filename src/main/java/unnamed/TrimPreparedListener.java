package unnamed;

import com.dralatro.anyvideoconvg.trimvideo.trimdealer;

import net.protyposis.android.mediaplayer.MediaPlayer;

/**
 * Hands the dealer to trimdealer.resetToStart once the player is prepared. Exceptions are printed
 * and not rethrown.
 */
public class TrimPreparedListener implements MediaPlayer.OnPreparedListener {
   public final trimdealer dealer;

    public TrimPreparedListener( trimdealer dealer)
    {
        this.dealer = dealer;
    }

    /**
     * Called when the media file is ready for playback.
     *
     * @param mp the MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            trimdealer.resetToStart(dealer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
