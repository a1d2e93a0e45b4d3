package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.trimvideo.trimdealer;

import net.protyposis.android.mediaplayer.MediaPlayer;

public class TrimSeekListener  implements MediaPlayer.OnSeekListener {
  public final trimdealer outerTrimActivity;
  public TrimSeekListener(trimdealer trimActivity){
      this.outerTrimActivity=trimActivity;}
  @Override
  public void onSeek(MediaPlayer player) {
	  // Any seek shows the progress bar and clears hasLoaded.
	  outerTrimActivity.progressBar.setVisibility(View.VISIBLE);
	  outerTrimActivity.hasLoaded=false;
	  }}
