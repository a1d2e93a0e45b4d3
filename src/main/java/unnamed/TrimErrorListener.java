package unnamed;

import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

import net.protyposis.android.mediaplayer.MediaPlayer;

/**
 * Handles trim dealer error event
 */
public class TrimErrorListener implements MediaPlayer.OnErrorListener {
    public final trimdealerminimal dealer;

    public TrimErrorListener(trimdealerminimal dealer) {
        this.dealer = dealer;
    }

    @Override
    public boolean onError(net.protyposis.android.mediaplayer.MediaPlayer mp, int what, int extra) {
        try {
            trimdealerminimal.resetRangeFor(dealer);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
