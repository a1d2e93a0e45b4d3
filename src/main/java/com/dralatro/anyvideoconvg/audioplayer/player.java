/*
 * Plays one audio file inside a given view and keeps that view in step with the playback. setup
 * stores the context, root view, path and duration, and puts a fresh RangeSeekBar into the seek
 * bar layout; moving that bar seeks the current MediaPlayer. togglePlayback either creates and
 * asynchronously prepares a MediaPlayer or, if one exists, stops it, while onPrepared starts
 * playback and begins the updateProgress loop, which repeats every 100 ms through the handler for
 * as long as the player is playing. stopAndResetView, reached from a second tap, from completion
 * or from the update loop, releases the player and brings back the idle view and the animated
 * header. setup must run before togglePlayback, because the playback and callback paths read the
 * path, context and root view that it sets.
 */
package com.dralatro.anyvideoconvg.audioplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;

import java.util.Random;

import unnamed.DrawableLoader;
import unnamed.MediaUtils;
import unnamed.RangeSeekBar;

/**
 * Class to manage the player viewed above the audio
 * files.
 */

public class player extends AppCompatActivity  implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Set by setup; used to look up strings and to load drawables and animations.
     */
    public Context context;
    public   RangeSeekBar<Double>      waveSeekBar;
    public   LinearLayout seekBarLayout;
    public View rootView;
    public  Drawable headerDrawable;

    /**
     * The single playback state: null means idle, so togglePlayback starts playback when this is
     * null and stops it otherwise; every release path sets it back to null.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Created with the object, so it posts to the looper of the thread that built this player.
     */
    public final Handler handler = new Handler();

    public String filePath;

    /**
     * Track length in milliseconds; the seek bar works in seconds, so it is divided by 1000 where
     * the two meet.
     */
    public long   durationMillis;

    /**
     * Counts calls to updateProgress; the playhead and the elapsed text refresh only once it
     * reaches 3, so with 100 ms scheduling they update about every 300 ms.
     */
    public int progressTicks=0;
    public ImageView headerImage;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;

    /** Stops the playback and restores the idle player view */
    public void stopAndResetView(){

        try {
            try {

                // The player is released even when it is not playing, and then set to null so the
                // next tap builds a new one instead of reusing a released instance.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() ) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer =null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Puts back the play icon and label that onPrepared swapped for the stop ones.
                rootView.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tool_icon_play);
                ((TextView) rootView.findViewById(R.id.textView)).setText(context.getString(R.string.info_media_play));
                rootView.findViewById(R.id.frameLayoutSeekbar).setVisibility(View.GONE);
                rootView.findViewById(R.id.playerTimeLayout).setVisibility(View.GONE);

                // Sets the header picture and starts its fade-in before the header is made visible
                // again.
                applyHeaderBackground();

                rootView.findViewById(R.id.header).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.textDetailAudio).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.textDetailDuration).setVisibility(View.VISIBLE);
            }
            catch(Exception e) {e.printStackTrace();}
        }catch(Exception e){e.printStackTrace();}

    }

    public final void applyHeaderBackground(){
        try {

            // A preset headerDrawable takes precedence; a random picture is chosen only when it is
            // null.
            if (headerDrawable != null){
                ImageView header=rootView.findViewById(R.id.header);
                header.setBackground(headerDrawable);
                headerImage=header;
            }
            else {
                // nextInt(3) returns 0, 1 or 2: 1 picks audiobackground, 2 picks headerlibrary1,
                // and 0 falls to the else branch with headerlibrary2.
                int index = new Random().nextInt(3);

                //change the background of the header of the layout randomly
                if (index == 1) {
                    Drawable pic = DrawableLoader.getDrawable(context, R.drawable.audiobackground);
                    ImageView header = rootView.findViewById(R.id.header);
                    header.setBackground(pic);
                    headerImage = header;
                } else if (index == 2) {
                    Drawable pic = DrawableLoader.getDrawable(context, R.drawable.headerlibrary1);
                    ImageView header = rootView.findViewById(R.id.header);
                    header.setBackground(pic);
                    headerImage = header;
                } else {
                    Drawable pic = DrawableLoader.getDrawable(context, R.drawable.headerlibrary2);
                    ImageView header = rootView.findViewById(R.id.header);
                    header.setBackground(pic);
                    headerImage = header;
                }
            }

            //initialize animation for the background header
            startHeaderAnimation();

        }catch(Exception e){e.printStackTrace();}
    }


    /**
     * Needs headerImage to be set already, which applyHeaderBackground does just before calling
     * it; both animations are loaded, but only the fade-in is started here.
     */
    public final void startHeaderAnimation(){

        fadeInAnimation = AnimationUtils.loadAnimation(
                context, R.anim.welcome_fade_in_scale);
        fadeInAnimation.setDuration(1500);
        // Fill-after keeps the view in the fade-in's end state once the 1500 ms have passed.
        fadeInAnimation.setFillAfter(true);



        fadeOutAnimation = AnimationUtils.loadAnimation(
                context, R.anim.welcome_fade_out);
        fadeOutAnimation.setDuration(5000);
        fadeOutAnimation.setFillAfter(true);

        //start animation for the header
        headerImage.startAnimation(fadeInAnimation);



    }

    /**
     * Can run again for a new file: the old seek bar is removed and a new one is built for the new
     * duration.
     */
    public void setup(Context context,View rootView,String filePath,long durationMillis){
        this.filePath=filePath;
        this.context=context;
        this.rootView=rootView;
        this.durationMillis=durationMillis;

        //audio_player_layout
        seekBarLayout = rootView.findViewById(R.id.layoutSeekBar);
        // Clears any previous seek bar so that repeated setup calls do not stack bars inside the
        // layout.
        seekBarLayout.removeAllViews();


        waveSeekBar = null;

        // The range is in seconds: 185000 ms becomes 0.0 to 185.0.
        waveSeekBar =new  RangeSeekBar<Double>(0d, durationMillis / 1000.0d, context);

        // reset the selected range and the playback cursor
        Double minValue = 0d;
        // With a zero duration, min and max are equal, so the min fraction is set straight to 0
        // instead of being converted from a value.
        if (0d == waveSeekBar.maxValue - waveSeekBar.minValue) {
            waveSeekBar.setMinFraction(0d);
        } else {
            waveSeekBar.setMinFraction(waveSeekBar.numberToFraction(minValue));
        }
        waveSeekBar.playheadFraction = 0d;
        // The max thumb and the playhead are both put at the start, so a new file opens with an
        // empty selection and the cursor at 0.
        waveSeekBar.setMaxFraction(waveSeekBar.numberToFraction(0d));
        waveSeekBar.playheadFraction = 0d;

        waveSeekBar.listener = new RangeSeekBar.OnRangeChangeListener<Double>() {
            @Override
            public void onRangeChanged(RangeSeekBar multiThumbSeekBar, Double value) {
                // Converts the bar value from seconds back to milliseconds (12.5 becomes 12500);
                // the field is read once into a local, and no seek happens while nothing is
                // playing.
                long seekToMillis = (long) (value *1000d);
                MediaPlayer currentPlayer = mediaPlayer;
                if (currentPlayer != null){
                    currentPlayer.seekTo((int) seekToMillis);
                }
            }

        };


        seekBarLayout.addView(waveSeekBar);

        try {
            // Any exception here is only logged; setup still ends with the bar already added to
            // the layout.
            waveSeekBar.setAudioPath(filePath, (int) (durationMillis), 2);
        } catch (Exception e) {e.printStackTrace();}

    }

    /** called when PLAY is tapped.
     *  As we always play only one media at time, the state is managed here. */
    public void togglePlayback() {


        try {
            if (mediaPlayer == null){

                mediaPlayer = new   MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);

                        mediaPlayer.setDataSource(filePath);

                        // prepareAsync returns at once; playback begins in onPrepared, or onError
                        // reports a failure.
                        mediaPlayer.prepareAsync();




            }
            else {
                //stop the playback
                stopAndResetView();
            }
        }
        catch (Exception e) {
            // Covers setDataSource or prepareAsync throwing: the half-built player is released and
            // nulled so that the next tap starts over.
            MediaUtils.showError(context,context.getString(R.string.errorplay));
            if (mediaPlayer!= null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            e.printStackTrace();
        }

    }

    /*** Update the user interface to reflect Media player state.
      * Scheduled at 100ms intervals, updates progress bar and player elapsed time.*/
    public void updateProgress() {
        // A single call both refreshes the view and decides whether to schedule the next one, so
        // one call from onPrepared keeps the loop running until playback stops.
        try {
            progressTicks++;
            if (mediaPlayer != null) {
                long elapsedMillis = mediaPlayer.getCurrentPosition();
                float durationPassed = (float) this.durationMillis / 1000.0f;
                float elapsedPassed = (float) elapsedMillis / 1000.0f;

                float progress = progressTicks;

                if (progress >= 3) {
                    if (waveSeekBar != null) {
                        double offset, value = elapsedPassed;

                        try {
                            if (durationPassed > 0) {
                                // The playhead is a fraction of the track: 30 s into 120 s gives
                                // 0.25; a zero duration gives 0 instead of a division.
                                offset = (double) value / (double) durationPassed;
                            }else{
                                offset = 0d;

                            }
                        } catch (Exception e) {
                            offset = 0d;
                        }

                        waveSeekBar.playheadFraction =  offset;
                        waveSeekBar.invalidate();
                    }

                    progressTicks = 0;
                    if (mediaPlayer.isPlaying() ){
                        ((TextView) rootView.findViewById(R.id.txtPlayerElapsed)).setText(MediaUtils.formatHundredths(elapsedMillis));
                    }

                }

            }

            // The next update is posted only while the player is playing; once it stops, the view
            // is reset and the loop ends. A null player ends the loop without resetting anything.
            if ((mediaPlayer != null) )
            {

                if (mediaPlayer.isPlaying()){

                    // Scheduled the next view update
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    };

                    handler.postDelayed(r, 100);
                }

                else{
                    stopAndResetView();
                }
            }
        }catch(
                Exception e
                ){e.printStackTrace();}

    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Natural end of the track: releases the player and shows the idle view.
        stopAndResetView();

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            MediaUtils.showError(context, context.getString(R.string.errorplay));
            rootView.findViewById(R.id.frameLayoutSeekbar).setVisibility(View.GONE);
            rootView.findViewById(R.id.playerTimeLayout).setVisibility(View.GONE);

            rootView.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tool_icon_play);
            ((TextView) rootView.findViewById(R.id.textView)).setText(context.getString(R.string.info_media_play));


            rootView.findViewById(R.id.header).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.textDetailAudio).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.textDetailDuration).setVisibility(View.VISIBLE);
        }
        catch(Exception e) {e.printStackTrace();}

        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {

            int audioDuration = mediaPlayer.getDuration();

            rootView.findViewById(R.id.header).setVisibility(View.GONE);

            rootView.findViewById(R.id.frameLayoutSeekbar).setVisibility (View.VISIBLE);
            rootView.findViewById(R.id.playerTimeLayout).setVisibility(View.VISIBLE);

            // Playback is started before updateProgress runs; the other way round, the loop would
            // find the player not playing and reset the view at once.
            mediaPlayer.start();
            updateProgress();

            rootView.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tool_icon_stop);
            ((TextView) rootView.findViewById(R.id.textView)).setText(context.getString(R.string.stop));



        }catch (Exception e){
            // If any view update fails, playback is paused rather than left running behind a
            // half-updated view.
            mediaPlayer.pause();
        }

    }




}
