package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

import net.protyposis.android.mediaplayer.MediaPlayer;

public class TrimSeekListener2 implements MediaPlayer.OnSeekListener {
     public final trimdealerminimal trimDealer;

     public TrimSeekListener2(trimdealerminimal trimDealer) {
         this.trimDealer = trimDealer;
     }

     @Override
     public void onSeek(MediaPlayer mp) {
         trimDealer.progressBar.setVisibility(View.VISIBLE);
         trimDealer.hasLoaded = false;
     }
     
 }
