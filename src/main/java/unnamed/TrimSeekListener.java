/*
 * Seek listener for the media player that keeps the trim object given at construction and updates
 * that object's state on every seek.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.trimvideo.trimdealer;

import net.protyposis.android.mediaplayer.MediaPlayer;

public class TrimSeekListener  implements MediaPlayer.OnSeekListener {
  public final trimdealer trimDealer;
  /**
   * The trim object must be non-null, since onSeek uses it without a check.
   */
  public TrimSeekListener(trimdealer trimDealer){
      this.trimDealer=trimDealer;}
  @Override
  public void onSeek(MediaPlayer player) {
	  // Any seek shows the progress bar and clears hasLoaded.
	  trimDealer.progressBar.setVisibility(View.VISIBLE);
	  trimDealer.hasLoaded=false;
	  }}
