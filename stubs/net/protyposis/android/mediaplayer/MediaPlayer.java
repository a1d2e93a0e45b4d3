/*
 * Stand-in for the MediaPlayer-Extended library's MediaPlayer (not served by any registry): only
 * the seek modes and the listener interfaces that the trim screens use. The playing itself is done
 * by VideoView over android.widget.VideoView.
 */
package net.protyposis.android.mediaplayer;

public class MediaPlayer {

    public enum SeekMode {
        FAST, PRECISE
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekListener {
        void onSeek(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }
}
