/*
 * Screen for laying an audio track over a video. onCreate takes the video path from the intent's
 * data URI or from extras, reads its metadata, sets mediaType and builds videoTrim, which controls
 * playback and trimming of the video. Audio comes either from an extra at start-up or from a
 * system chooser whose result returns through onActivityResult; in both cases loadAudioFile builds
 * a fresh audioTrim with its own labels, buttons, player listeners and range bar. The play and
 * stop buttons drive both trims together, and the menu action stops them, shows a progress dialog,
 * messages the static handler and starts AddAudioThread.
 */
package com.dralatro.anyvideoconvg.videoEditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.dralatro.anyvideoconvg.trimvideo.trimdealer;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.net.URLDecoder;

import net.protyposis.android.mediaplayer.MediaPlayer;

import unnamed.AddAudioCancelListener;
import unnamed.AddAudioHandler;
import unnamed.AddAudioThread;
import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.PlayerPreparedListener;
import unnamed.TrackRangeChangeListener;
import unnamed.TrackVolumeChangeListener;
import unnamed.TrimEndClickListener;
import unnamed.TrimEndMoreClickListener;
import unnamed.TrimErrorListener;
import unnamed.TrimSeekCompleteListener;
import unnamed.TrackSeekListener;
import unnamed.TrimStartLessClickListener;
import unnamed.TrimStartMoreClickListener;
import unnamed.VideoProcessor;
import unnamed.WaveformSeekBar;

public class addAudioActivity extends AppCompatActivity {

    public long durationMs;

    public SweetAlertDialog progressDialog;
    /**
     * Static, so it holds the handler created by the most recent onCreate and is shared by every
     * instance.
     */
    public static Handler handler;

    public VideoProcessor trackHelper;

    /**
     * Built in onCreate and read by loadAudioFile, so it must exist before any audio is loaded.
     */
    public trimdealer videoTrim;
    /**
     * Null until loadAudioFile runs; each newly chosen audio file replaces it with a fresh
     * instance.
     */
    public trimdealerminimal audioTrim;

    public metadataRetriever metadata;

    public String videoPath;
    public String audioPath;
    public String outputPath;
    /**
     * 2 when the video path ends in one of the audio extensions checked in onCreate, otherwise 1;
     * passed to videoTrim.init.
     */
    public int mediaType;

    public addAudioActivity() {
        durationMs = 0;
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the given activity's window; switched on at the end of
     * onCreate and off in onDestroy.
     */
    public final void setKeepScreenOn(Activity activity, boolean keepOn) {

        try {

            if (keepOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // 153 is the request code used by openAudioPicker; results for any other code are
            // ignored.
            case 153:
                // With null data the user gets the errorFile toast and nothing is loaded.
                if (null != data) {

                    try {

                        String mediaPath = MediaUtils.getPath(this, data.getData());

                        // An empty resolved path is skipped silently, without a toast.
                        if( mediaPath.length() > 0 ) {
                            loadAudioFile( mediaPath );

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getBaseContext(),
                            getString(R.string.errorFile),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a new trimdealerminimal for the audio at mediaPath and wires it into the editor
     * layout: duration from the file's own metadata, the whole range selected, the four trim
     * buttons, and either the player with its listeners or resetRange. It ends by creating the
     * waveform range bar in seconds. It must run after onCreate has set the layout and built
     * videoTrim, because it reads videoTrim and looks up view ids.
     */
    public final void loadAudioFile( String mediaPath ) {

        metadataRetriever metaRetriever = new metadataRetriever();

        metaRetriever.retrieveVideoInfo(mediaPath);

        audioPath =  mediaPath;

        // Audio extensions give 2, anything else 1, matched case-insensitively; this list differs
        // from onCreate's, e.g. aif and amr count as audio here and mpc does not.
        int newMediaType = 1;
        String fileExtension = MediaUtils.getFileExtension( mediaPath );

        if (fileExtension.compareToIgnoreCase("mp3") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("aac") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("wma") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("ogg") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("ac3") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("mp2") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("flac") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("m4a") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("ape") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("wav") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("aiff") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("aiff") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("aif") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("ape") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("vorbis") == 0) {
            newMediaType = 2;
        } else if (fileExtension.compareToIgnoreCase("amr") == 0) {
            newMediaType = 2;
        }

        trimdealerminimal newTrimAudio = new trimdealerminimal();

        // Stored in the field at once; everything below fills in this same instance.
        audioTrim = newTrimAudio;

        long videoDuration = videoTrim.end;
        long videoStart = videoTrim.start;
        // The length comes from the chosen audio file's metadata, not from the video's.
        long audioDuration = MediaUtils.parseDuration(metaRetriever.duration);

        View rootView = findViewById(android.R.id.content);

        newTrimAudio.context = this;
        newTrimAudio.rootView = rootView;
        newTrimAudio.duration = audioDuration;
        newTrimAudio.mediaType = newMediaType;
        // The audio player reuses the videoviewMinimal view of the current layout.
        newTrimAudio.videoView = rootView.findViewById(R.id.videoviewMinimal);
        newTrimAudio.positionLabel = newTrimAudio.rootView.findViewById(R.id.currentVideoPositionAuioTrackControl);
        newTrimAudio.startLabel = newTrimAudio.rootView.findViewById(R.id.startVideoPositionAuioTrackControl);
        newTrimAudio.endLabel = newTrimAudio.rootView.findViewById(R.id.endVideoPositionAuioTrackControl);
        // Each button around the start and end labels gets a listener bound to this new trim
        // instance, replacing any listener from a previously loaded track.
        newTrimAudio.rootView.findViewById(R.id.btnStartLessAuioTrackControl)
                .setOnClickListener(new TrimStartLessClickListener(newTrimAudio));
        newTrimAudio.rootView.findViewById(R.id.btnStartMoreAuioTrackControl)
                .setOnClickListener(new TrimStartMoreClickListener(newTrimAudio));
        newTrimAudio.rootView.findViewById(R.id.btnEndLessAuioTrackControl)
                .setOnClickListener(new TrimEndClickListener(newTrimAudio));
        newTrimAudio.rootView.findViewById(R.id.btnEndMoreAuioTrackControl)
                .setOnClickListener(new TrimEndMoreClickListener(newTrimAudio));

        ProgressBar seekProgress = newTrimAudio.rootView.findViewById(R.id.progressSeek);
        newTrimAudio.progressBar = seekProgress;
        if (seekProgress != null) {
            // The layout may lack this progress bar, hence the null check before hiding it.
            seekProgress.setVisibility(View.GONE);
        }

        newTrimAudio.trackPath = "";
        newTrimAudio.startPosition = 0L;
        // The whole track is selected at first, e.g. a 95000 duration gives start 0 and end 95000;
        // savedStart and savedEnd start at 0.
        newTrimAudio.endPosition = newTrimAudio.duration;
        newTrimAudio.savedStart = 0L;
        newTrimAudio.savedEnd = 0L;
        newTrimAudio.positionLabel.setText(OutputPaths.defaultTimeLabel);
        newTrimAudio.trackPath = mediaPath;

        if (!mediaPath.equals("")) {
            // trackUri is built from the file, while the player below is given the path string
            // itself.
            newTrimAudio.trackUri = Uri.fromFile(new File(newTrimAudio.trackPath));
            try {
                newTrimAudio.timelineLayout = newTrimAudio.rootView.findViewById(R.id.layoutAudioTracksBarContainer);
                // Any earlier range bar is removed from the container and rangeBar cleared, so a
                // new bar is created below for this track.
                newTrimAudio.timelineLayout.removeAllViews();
                newTrimAudio.rangeBar = null;
                newTrimAudio.positionLabel.setText(OutputPaths.defaultTimeLabel);
                newTrimAudio.rootView.findViewById(R.id.currentVideoPositionAuioTrackControl)
                        .setVisibility(View.VISIBLE);

                // Formats the player can open directly; anything else is prepared without it
                String trackExtension = MediaUtils.getFileExtension(newTrimAudio.trackPath);
                // Only these extensions are opened in the player. Anything else goes through
                // resetRange.
                boolean playable = trackExtension.compareToIgnoreCase("mp3") == 0
                        || trackExtension.compareToIgnoreCase("flac") == 0
                        || trackExtension.compareToIgnoreCase("aac") == 0
                        || trackExtension.compareToIgnoreCase("m4a") == 0
                        || trackExtension.compareToIgnoreCase("wav") == 0
                        || trackExtension.compareToIgnoreCase("ogg") == 0
                        || trackExtension.compareToIgnoreCase("aiff") == 0
                        || trackExtension.compareToIgnoreCase("aif") == 0
                        || trackExtension.compareToIgnoreCase("wma") == 0
                        || trackExtension.compareToIgnoreCase("amr") == 0
                        || trackExtension.compareToIgnoreCase("mp4") == 0
                        || trackExtension.compareToIgnoreCase("flv") == 0
                        || trackExtension.compareToIgnoreCase("webm") == 0
                        || trackExtension.compareToIgnoreCase("asf") == 0
                        || trackExtension.compareToIgnoreCase("wmv") == 0
                        || trackExtension.compareToIgnoreCase("mkv") == 0
                        || trackExtension.compareToIgnoreCase("3gp") == 0
                        || trackExtension.compareToIgnoreCase("3g2") == 0;

                // For example ac3 and ape are classed as audio above but are absent from this
                // list, so they go to resetRange, while mp4 opens in the player even though it is
                // typed 1.
                if (playable) {
                    newTrimAudio.videoView.setVideoPath(newTrimAudio.trackPath);
                    newTrimAudio.videoView.requestFocus();
                    newTrimAudio.videoView.setOnErrorListener(new TrimErrorListener(newTrimAudio));
                    newTrimAudio.videoView.setOnSeekListener(new TrackSeekListener(newTrimAudio));
                    newTrimAudio.videoView.setOnSeekCompleteListener(new TrimSeekCompleteListener(newTrimAudio));
                    newTrimAudio.videoView.setOnPreparedListener(new PlayerPreparedListener(newTrimAudio));
                } else {
                    newTrimAudio.resetRange();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on both paths, whether the player was set up or resetRange ran.
        newTrimAudio.updateStartLabel();
        newTrimAudio.updateEndLabel();

        if (newTrimAudio.rangeBar == null) {
            // The bar works in seconds: bounds and selection are the millisecond values divided by
            // 1000.0, e.g. 95000 becomes 95.0.
            newTrimAudio.rangeBar = new WaveformSeekBar<>(0.0, newTrimAudio.duration / 1000.0, newTrimAudio.context);
            newTrimAudio.rangeBar.setMinValue(newTrimAudio.startPosition / 1000.0);
            newTrimAudio.rangeBar.setMaxValue(newTrimAudio.endPosition / 1000.0);
            WaveformSeekBar<Double> trackBar = newTrimAudio.rangeBar;
            trackBar.notifyWhileDragging = true;
            trackBar.rangeListener = new TrackRangeChangeListener(newTrimAudio);

            SeekBar volumeBar = newTrimAudio.rootView.findViewById(R.id.seekAudioTrackVolume);
            // The volume bar is optional in the layout; without it no volume listener is attached.
            if (volumeBar != null) {
                volumeBar.setOnSeekBarChangeListener(new TrackVolumeChangeListener(newTrimAudio));
            }

            // Depends on timelineLayout, which is assigned only when mediaPath is non-empty.
            newTrimAudio.timelineLayout.addView(newTrimAudio.rangeBar);

            try {
                // The duration is cast to int for setSource; a failure here is only logged, and
                // the bar stays in the layout.
                newTrimAudio.rangeBar.setSource(newTrimAudio.trackPath, (int) newTrimAudio.duration, newTrimAudio.mediaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void openAudioPicker(addAudioActivity activity) {
        try {

            Intent i = new Intent();
            i.setType("audio/*");
            i.setAction(Intent.ACTION_GET_CONTENT);

            activity.startActivityForResult(
                    Intent.createChooser(i, "Select Audio "), 153);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeks the audio relative to the trimmed start. For example, seconds 3 gives 3000, and with
     * startPosition 2000 the seek goes to 5000.
     */
    public void seekAudioTrack( long seconds ) {

        long position = seconds * 1000L;

        try {
            // Positions at or past endPosition, counted from the trimmed start, are ignored.
            if (audioTrim.startPosition + position < audioTrim.endPosition) {
                // Set before seeking so the next play resumes from here instead of the range start.
                audioTrim.paused = true;
                audioTrim.videoView.setSeekMode(MediaPlayer.SeekMode.FAST);
                audioTrim.videoView.seekTo((int) audioTrim.startPosition + (int) position);
                audioTrim.positionLabel.setText(MediaUtils.formatHundredths(audioTrim.videoView.getCurrentPosition()));
                float duration = audioTrim.duration / 1000.0F;
                float current = audioTrim.videoView.getCurrentPosition() / 1000.0F;
                // Progress is placed on the full track in seconds, e.g. current 5000 with duration
                // 95000 gives 5.0 of 95.0.
                audioTrim.rangeBar.setProgressRatio(current, duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls audioTrim before videoTrim with no catch, so both trims must be set before this is
     * used.
     */
    public void stopPlayback() {

        audioTrim.pauseAtEnd();
        videoTrim.stopAtEnd();

    }

    @Override
    public void onCreate(Bundle savedInstanceLastState) {
        super.onCreate(savedInstanceLastState);

        setContentView( R.layout.video_editor );

        try {


            Intent intent = getIntent();

            // A data URI takes precedence over the extras; on this path no audio path is supplied.
            if (intent.getData() != null) {

                String mediaPath = intent.getData().toString();

                if (mediaPath != null) {

                    videoPath = mediaPath;

                    mediaPath = mediaPath.replace("file:", "");

                    videoPath = mediaPath;

                    videoPath = URLDecoder.decode(videoPath, "UTF-8");
                }
            } else {
                // Without data the extras are required: a missing bundle makes getString throw,
                // and the catch below shows the error toast and finishes.
                Bundle dataBundle = getIntent().getExtras();

                videoPath = dataBundle.getString("FileToAdd");
                audioPath = dataBundle.getString("FileToAddAudio");

            }

            // The video's metadata supplies the duration passed to videoTrim.init below.
            metadata = new metadataRetriever();

            metadata.retrieveVideoInfo(videoPath);

            mediaType = 1;

            String fileExtension = MediaUtils.getFileExtension( videoPath );

            // Matched case-insensitively, e.g. tune.M4A gives 2 and clip.mp4 falls through to 1.
            if (fileExtension.compareToIgnoreCase("mp3") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("aac") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("wma") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("ogg") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("ac3") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("mp2") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("flac") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("m4a") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("ape") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("wav") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("aiff") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("mpc") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("ape") == 0) {
                mediaType = 2;
            } else if (fileExtension.compareToIgnoreCase("vorbis") == 0) {
                mediaType = 2;
            } else {
                mediaType = 1;
            }

            trackHelper = new VideoProcessor();

            videoTrim = new trimdealer();

            videoTrim.init(this, videoPath, MediaUtils.parseDuration(metadata.duration), findViewById(android.R.id.content), mediaType );

            // Replaces the static handler with one bound to this activity.
            handler = new AddAudioHandler( this );

            ImageButton extraButton = findViewById(R.id.extraButton);

            extraButton.setVisibility(View.VISIBLE);
            extraButton.setImageResource(R.drawable.add_48);
            extraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // A 40 ms vibration as feedback before the chooser opens.
                    vibe.vibrate(40);

                    addAudioActivity.openAudioPicker( addAudioActivity.this );
                }
            });

            findViewById(R.id.extraButtonSpeed).setVisibility(View.GONE);

            findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The video responds first; before any audio is loaded audioTrim is null,
                        // so the exception is caught after the video has already acted.
                        videoTrim.clickplay(v);
                        audioTrim.clickplay(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        videoTrim.stopVideo(v);
                        audioTrim.stopVideo(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Runs last because loadAudioFile reads videoTrim and views from the layout set up
            // above.
            if( audioPath != null && audioPath.length() > 0 ) {
                loadAudioFile( audioPath );
            }

            setKeepScreenOn( this, true );

        } catch ( Exception ex ) {
            // Any failure during setup shows errorFile and closes the screen.
            ex.printStackTrace();
            Toast.makeText(this, getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            getMenuInflater().inflate(R.menu.menu_add_audio_track, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true so the menu is still shown if inflating failed.
        return true;
    }

    @Override
    public void onDestroy() {

        setKeepScreenOn(this, false);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menuAddAudioNow) {

                try {
                    // Both players are stopped before processing; null is passed as the view
                    // because no button was clicked.
                    videoTrim.stopVideo( null );
                    audioTrim.stopVideo( null );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressDialog = new SweetAlertDialog( this, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                progressDialog.getProgressHelper().setRimColor( Color.GRAY );
                progressDialog.getProgressHelper().setInstantProgress( 0.0f );
                progressDialog.setTitleText( getString( R.string.addaudio_process ) );
                progressDialog.setCancelText( getString( R.string.cancel ) );
                progressDialog.showCancelButton(true);

                progressDialog.setCancelClickListener( new AddAudioCancelListener( this ) );

                progressDialog.setCustomImage( R.drawable.ic_action_add_audio );
                // Back cannot dismiss the dialog; only its cancel button, handled by
                // AddAudioCancelListener, can close it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                // progressDialog is assigned above, before the handler message is sent and the
                // worker thread starts.
                handler.sendEmptyMessage(0);

                new AddAudioThread( this ).start();
                return true;
        }

        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
