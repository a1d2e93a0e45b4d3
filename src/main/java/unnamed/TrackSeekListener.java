/*
 * Each seek of the trim dealer's preview player shows its progress bar and sets hasLoaded to
 * false, marking the preview as not loaded.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

import net.protyposis.android.mediaplayer.MediaPlayer;

public class TrackSeekListener implements MediaPlayer.OnSeekListener {
     public final trimdealerminimal trimDealer;

     public TrackSeekListener(trimdealerminimal trimDealer) {
         this.trimDealer = trimDealer;
     }

     @Override
     public void onSeek(MediaPlayer mp) {
         trimDealer.progressBar.setVisibility(View.VISIBLE);
         // Set on every seek, including the fast seeks that moving a range handle makes.
         trimDealer.hasLoaded = false;
     }
     
 }
