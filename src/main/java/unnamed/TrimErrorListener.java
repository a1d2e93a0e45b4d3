/*
 * Media player error callback that resets whichever trim screen created it and reports the error
 * as handled.
 */
package unnamed;

import com.dralatro.anyvideoconvg.trimvideo.trimdealer;
import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

import net.protyposis.android.mediaplayer.MediaPlayer;

/**
 * Handles trim dealer error event
 */
public class TrimErrorListener implements MediaPlayer.OnErrorListener {
    public final trimdealerminimal dealer;
    public final trimdealer trimDealer;

    /**
     * Each constructor sets exactly one target; onError checks trimDealer first and otherwise uses
     * dealer.
     */
    public TrimErrorListener(trimdealerminimal dealer) {
        this.dealer = dealer;
        this.trimDealer = null;
    }

    public TrimErrorListener(trimdealer trimDealer) {
        this.dealer = null;
        this.trimDealer = trimDealer;
    }

    @Override
    public boolean onError(net.protyposis.android.mediaplayer.MediaPlayer mp, int what, int extra) {
        try {
            if (trimDealer != null) {
                trimdealer.hideViews(trimDealer);
            } else {
                dealer.resetRange();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns true even when the cleanup threw, so the error always counts as handled.
        return true;
    }
}
