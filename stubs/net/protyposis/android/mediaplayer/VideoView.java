/*
 * Stand-in for the MediaPlayer-Extended library's VideoView (not served by any registry): an
 * android.widget.VideoView that also takes the library's listeners, seek mode, speed and volume.
 * It reports prepared once the path is set, and each seek as started and then completed; the
 * seek mode is kept but the platform player always seeks its own way.
 */
package net.protyposis.android.mediaplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    final MediaPlayer player = new MediaPlayer();
    final Handler handler = new Handler(Looper.getMainLooper());
    android.media.MediaPlayer androidPlayer;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnSeekListener seekListener;
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    MediaPlayer.SeekMode seekMode = MediaPlayer.SeekMode.FAST;
    float speed = 1f;
    float volume = 1f;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(mp -> {
            androidPlayer = mp;
            setPlaybackSpeed(speed);
            setVolume(volume);
        });
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        handler.post(() -> {
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener((mp, what, extra) -> listener.onError(player, what, extra));
    }

    public void setOnSeekListener(MediaPlayer.OnSeekListener listener) {
        seekListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setSeekMode(MediaPlayer.SeekMode mode) {
        seekMode = mode;
    }

    @Override
    public void seekTo(int msec) {
        if (seekListener != null) {
            seekListener.onSeek(player);
        }
        super.seekTo(msec);
        handler.post(() -> {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(player);
            }
        });
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        if (androidPlayer != null) {
            androidPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (androidPlayer != null) {
            androidPlayer.setVolume(volume, volume);
        }
    }
}
