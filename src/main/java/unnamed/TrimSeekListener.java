package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.trimvideo.trimdealer;

import net.protyposis.android.mediaplayer.MediaPlayer;

public class TrimSeekListener  implements MediaPlayer.OnSeekListener {
  public final trimdealer dealer;
  public TrimSeekListener(trimdealer dealer){
      this.dealer=dealer;}
  @Override
  public void onSeek(MediaPlayer player) {
	  // Any seek shows the progress bar and clears hasLoaded.
	  dealer.progressBar.setVisibility(View.VISIBLE);
	  dealer.hasLoaded=false;
	  }}
