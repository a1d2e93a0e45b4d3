/*
 * Keeps a start and end trim window, in milliseconds, over a video playing in a VideoView, and
 * mirrors it on a WaveformSeekBar whose min, max and progress are set in seconds. Button handlers
 * either mark the current playback position as a boundary or nudge a boundary by 100 ms. Each then
 * refreshes its label, seeks precisely to the new boundary and calls notifyTrimChanged, which
 * makes the hosting addAudioActivity pause its audioTrim and stop its videoTrim. clickplay toggles
 * playback and queues progressUpdater on the shared handler; that loop moves the bar and the
 * position label until playback nears endPosition, then pauseAtEnd rewinds to startPosition. The
 * paused flag decides whether the next play resumes where it is or restarts from startPosition.
 */
package com.dralatro.anyvideoconvg.videoEditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;

import net.protyposis.android.mediaplayer.MediaPlayer;
import net.protyposis.android.mediaplayer.VideoView;

import unnamed.MediaUtils;
import unnamed.WaveformSeekBar;

public class trimdealerminimal extends AppCompatActivity {

    /**
     * A null trackUri makes clickplay, markStart and markEnd return at once; the 100 ms nudge
     * handlers do not check it.
     */
    public Uri trackUri;
    public String trackPath;
    /**
     * Trim start and end in milliseconds; savedStart and savedEnd are set to match after every
     * change.
     */
    public long startPosition;

    public long endPosition;

    public  long duration;

    public View rootView;
    public TextView startLabel;

    public TextView endLabel;
    public VideoView videoView;

    public LinearLayout timelineLayout;
    public int mediaType = 1;
    public float volumeSound = 1.0f;
    public long savedStart;
    public long savedEnd;
    public boolean hasLoaded;
    /**
     * Runs progressUpdater; the no-argument constructor binds it to the looper of the thread that
     * builds the activity.
     */
    public Handler handler = new Handler();
    public Context context;

    {
        // created but never kept
        new Handler();
    }


    public TextView positionLabel;

    public WaveformSeekBar<Double> rangeBar;
    /**
     * True after a user pause or stopVideo, so clickplay resumes without seeking; false makes the
     * next play seek to startPosition first.
     */
    public boolean paused = false;

    public ProgressBar progressBar;


    public final Runnable progressUpdater = new Runnable() {
        public void run() {
            try {
                // When playback is not running the runnable does not post itself again, so any
                // pause ends the loop.
                if (videoView.isPlaying()) {
                    positionLabel.setText(
                            MediaUtils.formatHundredths(videoView.getCurrentPosition())
                    );



                    // Both are in seconds to match the bar's min and max, e.g. 2500 ms of 10000 ms
                    // gives 2.5 of 10.0.
                    float dur = duration / 1000.0f;
                    float pos = videoView.getCurrentPosition() / 1000.0f;

                    rangeBar.setProgressRatio(pos, dur);







                    // Playback stops 150 ms before the end mark, e.g. endPosition 5000 and
                    // position 4860 meets 4860 >= 4850 and calls pauseAtEnd.
                    if (videoView.getCurrentPosition() >= (endPosition - 150)) {
                        pauseAtEnd();
                    } else {
                        // keep updating every 40 ms (~25 FPS UI)
                        handler.postDelayed(this, 40);
                    }
                }
            } catch (Exception e) {e.printStackTrace();
            }
        }
    };


    public final void pauseAtEnd() {
        try {


            // Does nothing unless the video is playing, so a call after a manual pause leaves the
            // position where it is.
            if (videoView.isPlaying()) {
                float dur = duration / 1000.0f;
                float pos = 0;

                rangeBar.setProgressRatio(pos, dur);
                positionLabel.setText(
                        MediaUtils.formatHundredths(startPosition)
                );



                videoView.pause();
                // Cleared so that the next clickplay restarts from startPosition instead of
                // resuming at this point.
                paused = false;

                videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
                videoView.seekTo((int) startPosition);




            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    public void clickplay(View view) {
        try {
            if (trackUri == null) return;

            @SuppressLint("MissingPermission")
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // A 40 ms buzz is used for play, mark and stop; the 100 ms nudge handlers use 20 ms.
            v.vibrate(40);

            // seek precisely
            videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);

            if (videoView.isPlaying()) {
                videoView.pause();
                paused = true;
            } else {
                if (!paused) {
                    // not resuming from a pause: start from the trim start
                    videoView.seekTo((int) startPosition);
                }
                paused = false;

                videoView.start();
                // Only the first tick is queued here; progressUpdater posts itself again for as
                // long as playback runs.
                handler.postDelayed(progressUpdater, 40);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void resetRange() {
        try {
            rootView.findViewById(R.id.currentVideoPositionAuioTrackControl).setVisibility(View.GONE);
            savedStart = startPosition;
            // A non-positive end counts as unset, so the window covers the whole clip, e.g. 0
            // becomes a duration of 12000.
            if (endPosition <= 0) {
                endPosition = duration;
            }
            savedEnd = endPosition;
            updateStartLabel();
            updateEndLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public final void updateEndLabel() {
        endLabel.setText(MediaUtils.formatHundredths(endPosition));
    }



    public void end_less(View view) {
        try {

            @SuppressLint("MissingPermission")
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);

            // Each 100 ms step keeps end strictly after start: with start 1000 and end 1100, 1000
            // > 1000 fails and nothing changes.
            if (endPosition - 100 > startPosition) {
                endPosition = endPosition - 100;
                rangeBar.setMaxValue(endPosition/1000.0);
                savedEnd = endPosition;

                updateEndLabel();
                videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
                videoView.seekTo((int) endPosition);

                notifyTrimChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void end_more(View view) {
        try {
            @SuppressLint("MissingPermission")
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
            // The end may reach duration exactly but is not clamped to it: with duration 5000 and
            // end 4950, 5050 exceeds 5000 and the step is skipped.
            if (endPosition + 100 <= duration) {
                endPosition = endPosition + 100;
                rangeBar.setMaxValue(endPosition/1000.0);

                updateEndLabel();
                savedEnd = endPosition;
                videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
                videoView.seekTo((int) endPosition);

                notifyTrimChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    public final void updateStartLabel() {
        startLabel.setText(MediaUtils.formatHundredths(startPosition));
    }





    public void markStart(View view) {
        try {

            if (trackUri == null) return;
            @SuppressLint("MissingPermission")
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(40);
            // The current playback position in ms becomes the start, and the bar gets it divided
            // by 1000.
            startPosition = videoView.getCurrentPosition();

            rangeBar.setMinValue(startPosition/1000.0);



            updateStartLabel();
            savedStart = startPosition;
            notifyTrimChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void markEnd(View view) {
        try {
            if (trackUri == null) return;
            @SuppressLint("MissingPermission") Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(40);

            endPosition = videoView.getCurrentPosition();


            rangeBar.setMaxValue(endPosition/1000.0);

            updateEndLabel();
            savedEnd = endPosition;
            videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
            // Seeking to the new end shows the frame where the trimmed clip will stop.
            videoView.seekTo((int) endPosition);

            notifyTrimChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void start_less(View view) {
        try {

            @SuppressLint("MissingPermission")
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);

            // The start may go down to 0 but not below, so at 50 ms a step back is ignored.
            if (startPosition - 100 >= 0) {
                startPosition = startPosition - 100;
                rangeBar.setMinValue(startPosition/1000.0);
                savedStart = startPosition;

                updateStartLabel();


                videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
                videoView.seekTo((int) startPosition);

                notifyTrimChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void start_more(View view) {
        try {
            @SuppressLint("MissingPermission")
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
            // Like end_less, this keeps start strictly before end.
            if (startPosition + 100 < endPosition) {
                startPosition = startPosition + 100;
                rangeBar.setMinValue(startPosition/1000.0);

                updateStartLabel();
                savedStart = startPosition;
                videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
                videoView.seekTo((int) startPosition);

                notifyTrimChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopVideo(View view){

        try {
            @SuppressLint("MissingPermission")
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(40);




            float dur = duration / 1000.0f;
            float pos = 0.0f;
            rangeBar.setProgressRatio(pos, dur);



            positionLabel.setText(
                    MediaUtils.formatHundredths(startPosition)
            );






            videoView.pause();

            // Unlike pauseAtEnd, this runs whether or not the video is playing and sets paused;
            // since it then seeks to startPosition, the next clickplay still resumes from the
            // start.
            paused = true;

            videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
            videoView.seekTo((int) startPosition);




        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Applies the same end defaulting as resetRange without hiding the position control, then
     * seeks so the first trimmed frame is shown.
     */
    public final void initTrimRange() {
        try {
            savedStart = startPosition;
            if (endPosition <= 0) {
                endPosition = duration;
            }
            savedEnd = endPosition;
            updateStartLabel();
            updateEndLabel();
            videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
            videoView.seekTo((int) startPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void notifyTrimChanged() {
        try {

            // The context must be an addAudioActivity; any other context throws ClassCastException
            // here, which is caught and printed.
            addAudioActivity activity = (addAudioActivity) context;

            // Reached after every boundary edit made by the mark and nudge handlers.
            activity.audioTrim.pauseAtEnd();
            activity.videoTrim.stopAtEnd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




}
