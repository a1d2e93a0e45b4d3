/*
 * Seek-complete handler for the media player that clears the loading state of whichever dealer it
 * was built with: it hides that dealer's progress bar and sets hasLoaded. Each constructor sets
 * one of the two dealer fields and leaves the other null, so onSeekComplete picks its target by a
 * null check.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.trimvideo.trimdealer;
import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

import net.protyposis.android.mediaplayer.MediaPlayer;

/**
 * Counterpart of TrimSeekListener and TrackSeekListener: once a seek has completed, hides the
 * dealer's progress bar and sets its flag again.
 */
public class TrimSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final trimdealer trimDealer;
    public final trimdealerminimal dealer;

    public TrimSeekCompleteListener(trimdealer trimDealer) {
        this.trimDealer = trimDealer;
        this.dealer = null;
    }

    public TrimSeekCompleteListener(trimdealerminimal dealer) {
        this.trimDealer = null;
        this.dealer = dealer;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A listener built with the minimal dealer has trimDealer null, so the else branch uses
        // dealer instead.
        if (trimDealer != null) {
            trimDealer.progressBar.setVisibility(View.GONE);
            trimDealer.hasLoaded = true;
        } else {
            dealer.progressBar.setVisibility(View.GONE);
            dealer.hasLoaded = true;
        }
    }
}
