/*
 * Once the media player is prepared, asks the trim screen to set up its trim range. Any exception
 * from that step is printed and swallowed, so it does not escape the player callback.
 */
package unnamed;

import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

import net.protyposis.android.mediaplayer.MediaPlayer;

public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{

	public final trimdealerminimal dealer;

    public PlayerPreparedListener(trimdealerminimal dealer) {
        this.dealer = dealer;
    }

    @Override
	public void onPrepared(MediaPlayer mp)
	{
		try{
		dealer.initTrimRange();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
