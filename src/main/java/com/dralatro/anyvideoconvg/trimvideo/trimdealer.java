/*
 * Drives a trim screen that plays an audio or video file and lets the user choose a start and end
 * point, in milliseconds, within its duration. init must run first: it binds the views passed in,
 * wires every button, builds the waveform range bar, and registers the player listeners, but only
 * for known audio and video extensions. The range bar, the flag and nudge buttons and the stop
 * button all write the shared start, end, lastStart, lastEnd and paused fields, then seek the
 * player. While playing, progressUpdater polls the position every 60 ms and calls stopAtEnd near
 * end.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.videoEditor.addAudioActivity;

import java.io.File;

import net.protyposis.android.mediaplayer.MediaPlayer;
import net.protyposis.android.mediaplayer.VideoView;

import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.TrimErrorListener;
import unnamed.TrimPreparedListener;
import unnamed.TrimSeekCompleteListener;
import unnamed.TrimSeekListener;
import unnamed.WaveformSeekBar;

/**
 * Suppresses deprecation warnings from calls such as Vibrator.vibrate(long), used by every button
 * handler.
 */
@SuppressWarnings("deprecation")
public class trimdealer extends AppCompatActivity {
	
	public VideoView videoView;

	public Handler handler= new Handler();
	
	public TextView currentPositionView, startTimeView, endTimeView;
	public Uri videoUri;
	/**
	 * All times are milliseconds; they are divided by 1000 only when passed to the range bar,
	 * which works in seconds. lastStart and lastEnd hold the last range applied, so the range
	 * listener can tell which thumb moved.
	 */
	public long duration,start,end,lastStart,lastEnd;
	/**
	 * When true, clickplay resumes from the current position; when false, it seeks back to start
	 * before playing.
	 */
	public boolean paused = false;
	public String videoPath;

	public ImageButton startFlagButton, endFlagButton, playButton;
	public ImageButton speedButton;
	public RelativeLayout layoutControl;
	public ProgressBar progressBar;

	public WaveformSeekBar<Double> rangeBar;
	public LinearLayout layoutSeekBar;
	public View view;
	public Context context;
	/**
	 * Passed unchanged to rangeBar.setSource at the end of init.
	 */
	public int mediaType = 1;

	public boolean speedBarVisible = false;

	public boolean onCompletion;

	/** False from the start of a seek until the player has reached the new position. */
	public boolean hasLoaded;

	public float playbackSpeed = 1.f;
	public boolean fineSpeedMode = true;

	public float volumeSound = 1.f;

	public trimdealer() {
		
		// a second handler is created but not kept
		new Handler();
	}

	/**
	 * Static entry point that only delegates to hideMainViews.
	 */
	public static void hideViews(trimdealer dealer) {
		dealer.hideMainViews();
	}

	/**
	 * Records the current range as the last applied one, so a later range callback that repeats
	 * these values triggers no seek. An unset end (zero or below) falls back to the full duration,
	 * and the player then seeks precisely to start. Failures are printed, not thrown.
	 */
	public static void resetToStart(trimdealer dealer) {
		try{
			dealer.lastStart=dealer.start;
			if(dealer.end<=0)
				dealer.end=dealer.duration;

			dealer.lastEnd=dealer.end;
			dealer.updateStartLabel();
			dealer.updateEndLabel();
			dealer.videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
			dealer.videoView.seekTo((int) dealer.start);
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Must be called once before any other method here, because every handler reads the views and
	 * the fields it sets. dur is the length in milliseconds, and it also sets the initial end.
	 */
	public void init(Context mycontext, String path, long dur, View myview, int type){
		context = mycontext;
		view= myview;
		duration = dur;
		mediaType = type;

		layoutControl = view.findViewById(R.id.layoutControl);
		videoView = view.findViewById(R.id.videoview);
		currentPositionView = view.findViewById(R.id.currentVideoPosition);
		startTimeView  = view.findViewById(R.id.startVideoPosition);
		endTimeView  = view.findViewById(R.id.endVideoPosition);
		
		playButton = view.findViewById(R.id.play);	
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				clickplay(v);
			}
		});
		
		ImageButton buttonStop = view.findViewById(R.id.stop);	
		buttonStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopVideo(v);					
			}
		});

		ImageButton btnStartLess = view.findViewById(R.id.btnStartLess);	
		btnStartLess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start_less(v);				
			}
		});
		ImageButton btnStartMore = view.findViewById(R.id.btnStartMore);	
		btnStartMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start_more(v);				
			}
		});

		ImageButton btnEndLess = view.findViewById(R.id.btnEndLess);	
		btnEndLess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				end_less(v);				
			}
		});
		ImageButton btnEndMore = view.findViewById(R.id.btnEndMore);	
		btnEndMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				end_more(v);				
			}
		});
		
		startFlagButton = view.findViewById(R.id.flagstart);
		startFlagButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				markStart(v);
			}
		});
		
		endFlagButton = view.findViewById(R.id.flagend);
		endFlagButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				markEnd(v);
			}
		});


		progressBar = view.findViewById(R.id.progressSeek);

		if (progressBar != null)
			progressBar.setVisibility(View.GONE);


		// The path is cleared and the range reset before the new path is checked, so an empty or
		// null path leaves the full-length range with no player set up.
		this.videoPath = "";
		start=0;
		end=duration;
		lastStart=0;lastEnd=0;
		currentPositionView.setText(OutputPaths.defaultTimeLabel);

						
		// init video view
		videoPath =path;
		if(videoPath!=null && !videoPath.equals("")){
			videoUri= Uri.fromFile(new File(videoPath));		
			try{										
				layoutSeekBar = view.findViewById(R.id.layoutSeekBar);					
				layoutSeekBar.removeAllViews();
				// Clearing rangeBar forces a new bar to be built below for this file, replacing
				// the one removed with the old child views.
				rangeBar = null;
				
				
				currentPositionView.setText(OutputPaths.defaultTimeLabel);

				layoutControl.setVisibility(View.VISIBLE);
				view.findViewById(R.id.currentVideoPosition).setVisibility(View.VISIBLE);
				

				String extension = MediaUtils.getFileExtension(videoPath);
				boolean isSupported = false;
				// The extension comparison ignores case, so "MP3" and "mp3" both count as audio.
				if (extension.compareToIgnoreCase("mp3") == 0 || extension.compareToIgnoreCase("flac") == 0
						|| extension.compareToIgnoreCase("aac") == 0 || extension.compareToIgnoreCase("m4a") == 0 || extension.compareToIgnoreCase("wav") == 0
						|| extension.compareToIgnoreCase("ogg") == 0 || extension.compareToIgnoreCase("aiff") == 0 || extension.compareToIgnoreCase("aif") == 0
						|| extension.compareToIgnoreCase("wma") == 0 || extension.compareToIgnoreCase("amr") == 0) {

					isSupported =true;
				}
				else if (extension.compareToIgnoreCase("mp4") == 0 || extension.compareToIgnoreCase("flv") == 0 || extension.compareToIgnoreCase("webm") == 0
						|| extension.compareToIgnoreCase("asf") == 0 || extension.compareToIgnoreCase("wmv") == 0 || extension.compareToIgnoreCase("mkv")== 0
						|| extension.compareToIgnoreCase("3gp") == 0 || extension.compareToIgnoreCase("3g2") == 0){
					isSupported =true;
				}


				// Listeners are attached only for supported files; any other extension hides the
				// controls instead of loading the player.
				if(isSupported){
			        videoView.setVideoPath(videoPath);
			        videoView.requestFocus();
					videoView.setOnErrorListener(new TrimErrorListener(this));

					videoView.setOnSeekListener(new TrimSeekListener(this));

					videoView.setOnSeekCompleteListener(new TrimSeekCompleteListener(this));

			        videoView.setOnPreparedListener(new TrimPreparedListener(this));				        
		         


		        }else{					
					hideMainViews();



				}			
			}catch(Exception e){
				e.printStackTrace();
			}		
		}
		
		updateStartLabel();
		updateEndLabel();
		
		//SEEK RANGE BAR
		if(rangeBar==null ){
			// The bar spans 0 to the duration in seconds, so dur 90000 gives 0.0 to 90.0, and its
			// thumbs start at start and end.
			rangeBar = new WaveformSeekBar<Double>(0d, (duration/1000d), context);
			rangeBar.setMinValue(start/1000d);
			rangeBar.setMaxValue(end/1000d);

			rangeBar.notifyWhileDragging = true;

			rangeBar.valueListener = new WaveformSeekBar.OnValueChangedListener<Double>() {
				@Override
				public void onValueChanged(WaveformSeekBar<?> bar, Double value) {
					try{
						long position = (long) (value * 1000.0);
						if(position < start)
							position = start;

						if(position < end){
							paused = true;
							// FAST mode keeps scrubbing responsive while dragging, unlike the
							// PRECISE seeks used by the buttons.
							videoView.setSeekMode(MediaPlayer.SeekMode.FAST);
							videoView.seekTo((int) position);
							currentPositionView.setText(MediaUtils.formatHundredths(videoView.getCurrentPosition()));

							float timeline = (duration / 1000f);
							float cursor = (videoView.getCurrentPosition() / 1000f);
							rangeBar.setProgressRatio(cursor, timeline);
						}
					}catch(Exception e){e.printStackTrace();}

					// Forwards the scrub to the host activity's audio track; a host of another
					// type makes the cast throw, and that is printed and ignored.
					try{
						((addAudioActivity) context).seekAudioTrack(value.longValue() - start / 1000L);
					}catch(Exception e){e.printStackTrace();}
				}
			};

			rangeBar.rangeListener = new WaveformSeekBar.OnRangeChangedListener<Double>() {
				@Override
				public void onRangeChanged(WaveformSeekBar<?> bar, Double minValue, Double maxValue) {
					double minSeconds = minValue;
					double maxSeconds = maxValue;
					try{
						rangeBar.notifyWhileDragging = true;
						end = (long) (maxSeconds * 1000.0);
						start = (long) (minSeconds * 1000.0);
						videoView.setSeekMode(MediaPlayer.SeekMode.FAST);
						paused = false;
						if(start != lastStart){
							videoView.seekTo((int) start);
							lastStart = start;
							updateStartLabel();
						}else if(end != lastEnd){
							videoView.seekTo((int) end);
							lastEnd = end;
							updateEndLabel();
						}
					}catch(Exception e){e.printStackTrace();}

					try{
						addAudioActivity activity = (addAudioActivity) context;
						// Stops the host's audio playback whenever the range changes, as
						// notifyTrimChanged does for the nudge buttons.
						activity.stopPlayback();
					}catch(Exception e){e.printStackTrace();}
				}
			};

			
			layoutSeekBar.addView(rangeBar);
			
			speedButton = view.findViewById(R.id.extraButtonSpeed);

			speedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Both branches reset the speed to 1.0x and the slider to its midpoint 50;
					// they differ only in showing or hiding the speed bar and in the button icon.
					speedBarVisible = !speedBarVisible;
					RelativeLayout relativeSpeedBar = view.findViewById(R.id.relativeSpeedBar);
					TextView speedValue = view.findViewById(R.id.speedValue);
					SeekBar seekSpeed = view.findViewById(R.id.seekSpeed);
					if (!speedBarVisible){


						relativeSpeedBar.setVisibility(View.GONE);
						speedButton.setImageResource(R.drawable.tick_speed);
						videoView.setPlaybackSpeed(1.f);
						playbackSpeed = 1.f;
						speedValue.setText("x1.0");
						seekSpeed.setProgress(50);

					}else{


						relativeSpeedBar.setVisibility(View.VISIBLE);
						speedButton.setImageResource(R.drawable.tick_speed_select);
						videoView.setPlaybackSpeed(1.f);
						playbackSpeed = 1.f;
						speedValue.setText("x1.0");
						seekSpeed.setProgress(50);

					}





				}
			});

			SeekBar seekSpeed = view.findViewById(R.id.seekSpeed);
			if(seekSpeed!=null){
				seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						try{
							TextView speedValue = view.findViewById(R.id.speedValue);
							if(!fineSpeedMode){
								if(progress == 50){
									speedValue.setText("x1.0");
									videoView.setPlaybackSpeed(1.f);
									playbackSpeed = 1.f;
								}else if(progress > 50){
									// Without fineSpeedMode, each step above 50 adds 0.1x: progress
									// 60 shows x2.00 and 100 shows x6.00. The player is capped at
									// 4.0x, but playbackSpeed keeps the uncapped value.
									double speed = (progress - 50) * 0.1 + 1.0;
									playbackSpeed = (float) speed;
									speedValue.setText("x" + String.format("%.2f", Double.valueOf(speed)));
									double cappedSpeed = speed >= 4.0 ? 4.0 : speed;
									videoView.setPlaybackSpeed((float) cappedSpeed);
								}else if(progress < 50){
									// Without fineSpeedMode, progress 30 gives 0.6x; anything
									// below 10 is held at 0.1x, so progress 2 gives 0.1x rather
									// than 0.04x.
									double speed = progress * 0.02;
									if(progress < 10)
										speed = 0.1;
									playbackSpeed = (float) speed;
									speedValue.setText("x" + String.format("%.2f", Double.valueOf(speed)));
									videoView.setPlaybackSpeed(playbackSpeed);
								}
							}else if(progress == 50){
								speedValue.setText("x1.0");
								videoView.setPlaybackSpeed(1.f);
								playbackSpeed = 1.f;
							}else if(progress > 50){
								// In fineSpeedMode the range is narrower: progress 75 gives 1.5x
								// and 100 gives 2.0x. The player is capped at 2.0x.
								double speed = (progress - 50) * 0.02 + 1.0;
								playbackSpeed = (float) speed;
								speedValue.setText("x" + String.format("%.2f", Double.valueOf(speed)));
								double cappedSpeed = speed >= 2.0 ? 2.0 : speed;
								videoView.setPlaybackSpeed((float) cappedSpeed);
							}else if(progress < 50){
								// In fineSpeedMode the low half runs from 0.5x at progress 0 to
								// 0.74x at 24 and 0.99x at 49.
								double speed = progress * 0.01 + 0.5;
								playbackSpeed = (float) speed;
								speedValue.setText("x" + String.format("%.2f", Double.valueOf(speed)));
								videoView.setPlaybackSpeed(playbackSpeed);
							}
						}catch(Exception e){e.printStackTrace();}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});

			}

			SeekBar seekVideoVolume = view.findViewById(R.id.seekVideoVolume);
			if(seekVideoVolume!=null){
				seekVideoVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Progress 0 to 100 maps to volume 0.0 to 1.0, so 75 gives 0.75. It is
						// kept in volumeSound as well as sent to the player.
						float volume = progress / 100.f;
						try{
							volumeSound = volume;
							videoView.setVolume(volume);
						}catch(Exception e){e.printStackTrace();}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});

			}



			
			try{
				// The bar receives the path, the duration truncated to int milliseconds, and
				// mediaType. Any failure is printed and leaves the bar without a source.
				rangeBar.setSource(videoPath, (int)duration,mediaType);
			}catch(Exception e){e.printStackTrace();
			}
		
			
		}
		
		
		
		
	}

	/**
	 * Toggles play and pause. Nothing happens until init has set videoUri. Starting also schedules
	 * progressUpdater, which keeps running only while the player reports it is playing.
	 */
	public void clickplay(View v) {
		try{

			if(videoUri!=null){

							    
			    Vibrator vis = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				vis.vibrate(40);
				videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
				if(!videoView.isPlaying()) {
					// A fresh play (not resumed after a pause or a scrub) always starts at the
					// trim start.
					if (!paused) {
						videoView.seekTo((int) start);
					}


					paused = false;
					playButton.setImageResource(R.drawable.pause);

					videoView.start();
					handler.postDelayed(progressUpdater, 60);
				} else {

					videoView.pause();


					paused = true;
					playButton.setImageResource(R.drawable.play);
				}
			}

				
		}catch(Exception e){e.printStackTrace();}
	}


	/**
	 * Counts progressUpdater ticks, so the range bar cursor is redrawn only on every third tick
	 * (about every 180 ms), while the time label is refreshed on every tick.
	 */
	public int compteur = 0;
	public final Runnable progressUpdater = new Runnable() {
		
		@Override
		public void run() {
			try{

				if (videoView.isPlaying()) {
					compteur += 1;
					currentPositionView.setText(MediaUtils.formatHundredths(videoView.getCurrentPosition()));

					float timeline = (duration / 1000f);
					float cursor = (videoView.getCurrentPosition() / 1000f);

					if (compteur >= 3) {
						rangeBar.setProgressRatio(cursor, timeline);
						compteur = 0;
					}

					videoView.getCurrentPosition();

					// Stops 150 ms before end to allow for the polling interval: with end 10000,
					// playback stops once the position reaches 9850.
					if (videoView.getCurrentPosition() >= (end - 150)) {
						stopAtEnd();
					} else {
						handler.postDelayed(progressUpdater, 60);
					}
				}

			}catch(Exception e){e.printStackTrace();}
			
		}
	};
	
	public void release(){
		try{
			videoView = null;

		}catch(Exception e){e.printStackTrace();}
	}
	
	public final void updateEndLabel(){

		endTimeView.setText(MediaUtils.formatHundredths(end));
	}
	
	public final void updateStartLabel(){
		startTimeView.setText(MediaUtils.formatHundredths(start));
	}

	/**
	 * Does nothing unless the player is playing. It resets the cursor and label to start, pauses
	 * and seeks back to start. Clearing paused makes the next play begin from start.
	 */
	public final void stopAtEnd(){
		try{
			if (videoView.isPlaying()) {

				float timeline = (duration / 1000f);


				rangeBar.setProgressRatio(0, timeline);
				currentPositionView.setText(MediaUtils.formatHundredths(start));


				videoView.pause();

				paused = false;
				videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
				videoView.seekTo((int) start);
				playButton.setImageResource(R.drawable.play);
			}

		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Hides the player controls for unsupported files, then performs the same range bookkeeping as
	 * resetToStart without seeking.
	 */
	public final void hideMainViews(){
		try{

			layoutControl.setVisibility(View.GONE);
			view.findViewById(R.id.layoutMainView).setVisibility(View.GONE);
			view.findViewById(R.id.currentVideoPosition).setVisibility(View.GONE);

			lastStart=start;
			if(end<=0)
				end=duration;

			lastEnd=end;
			updateStartLabel();
			updateEndLabel();

		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Sets start to the current playback position and records it as lastStart. Like markEnd, this
	 * does nothing before a file has been loaded.
	 */
	public void markStart(View v){
		try{
		if(videoUri!=null){
			Vibrator vis = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vis.vibrate(40);
			start = videoView.getCurrentPosition();
			rangeBar.setMinValue(start/1000d);
			updateStartLabel();
			lastStart = start;						
		}
		}catch(Exception e){e.printStackTrace();}
	}
	
	public void markEnd(View v){
		try{
		if(videoUri!=null){
			Vibrator vis = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vis.vibrate(40);
			// The new end is sought precisely, so the frame at the cut point is shown.
			end = videoView.getCurrentPosition();
			rangeBar.setMaxValue(end/1000d);
			updateEndLabel();
			lastEnd = end;
			videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
			videoView.seekTo((int)end);
		}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Each nudge moves a bound by 100 ms and keeps it in range: start never goes below 0, so start
	 * 50 stays 50.
	 */
	public void start_less(View v){
		try{
			Vibrator vis = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vis.vibrate(20);
			if(start-100>=0){
				start-=100;
				rangeBar.setMinValue(start/1000d);
				updateStartLabel();
				lastStart = start;
				videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
				videoView.seekTo((int) start);

				notifyTrimChanged();
			}

		}catch(Exception e){e.printStackTrace();}
	}
	
	public void start_more(View v){
		try{
			Vibrator vis = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vis.vibrate(20);
			// Start must stay strictly below end: with end 5000, start 4950 is not moved to 5050.
			if(start+100<end){
				start+=100;
				rangeBar.setMinValue(start/1000d);
				updateStartLabel();
				lastStart = start;
				videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
				videoView.seekTo((int) start);

				notifyTrimChanged();
			}

		}catch(Exception e){e.printStackTrace();}
	}
	
	public void end_less(View v){
		try{
			Vibrator vis = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vis.vibrate(20);
			// End must stay strictly above start: with start 3000, end 3100 cannot move to 3000.
			if(end-100>start){
				end-=100;
				rangeBar.setMaxValue(end/1000d);
				updateEndLabel();
				lastEnd = end;
				videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
				videoView.seekTo((int) end);

				notifyTrimChanged();
			}

			
		}catch(Exception e){e.printStackTrace();}
	}
	
	public void end_more(View v){
		try{
			Vibrator vis = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vis.vibrate(20);
			// End may reach but not pass the duration: with duration 60000, end 59950 stays put.
			if(end+100<=duration){
				end+=100;
				rangeBar.setMaxValue(end/1000d);
				updateEndLabel();
				lastEnd = end;
				videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
				videoView.seekTo((int) end);

				notifyTrimChanged();
			}

		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Unlike stopAtEnd, this always pauses and seeks to start, and it sets paused, so the next
	 * play resumes from the current position without another seek.
	 */
	public void stopVideo(View v){
		try{
			Vibrator vis = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vis.vibrate(40);
				
			float timeline = (duration / 1000f);

			rangeBar.setProgressRatio(0,  timeline);
			currentPositionView.setText(MediaUtils.formatHundredths(start));


			videoView.pause();
			paused = true;
			videoView.setSeekMode(MediaPlayer.SeekMode.PRECISE);
			videoView.seekTo((int) start);
			playButton.setImageResource(R.drawable.play);



		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Tells the hosting activity that the trim range [start..end] changed.
	 */
	public final void notifyTrimChanged() {
		try {
			((addAudioActivity) context).stopPlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
