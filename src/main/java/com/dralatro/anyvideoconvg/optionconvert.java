/*
 * Collects conversion settings for one media file or a batch of files, then queues conversion work
 * and closes. onCreate reads the intent extras (FileType, FileToAdd, batchmode, batchList) and
 * builds the header and detail texts. In single-file mode it also wires switches that set up the
 * trimmer, cropper, watermark remover and watermark adder helpers when first needed, and it fills
 * every spinner from a FormatOptions preset. updateSizeInfo recomputes the estimated output size
 * whenever the audio switch or the size and bitrate listeners ask for it. goConvert either shows a
 * loaded interstitial ad or calls startConversion, which copies every control into a ConvertJob,
 * adds ConvertTasks to the shared OutputPaths.taskQueue and finishes. A billing client is
 * connected in onCreate, and the premium dialog launches a purchase using the SKU details held in
 * skuDetails.
 */
package com.dralatro.anyvideoconvg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralatro.anyvideoconvg.directorypicker.DirectoryPicker;
import com.dralatro.anyvideoconvg.trimvideo.cropActivity;
import com.dralatro.anyvideoconvg.trimvideo.trimdealer;
import com.dralatro.anyvideoconvg.trimvideo.watermarkAddActivity;
import com.dralatro.anyvideoconvg.trimvideo.watermarkRemoverActivity;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdsInitListener;
import unnamed.ConvertTask;
import unnamed.PurchaseAcknowledgedListener;
import unnamed.FormatOptions;
import unnamed.BillingClient;
import unnamed.BillingClientImpl;
import unnamed.WatermarkStepUpListener;
import unnamed.BillingFlowParams;
import unnamed.CropStepUpListener;
import unnamed.WatermarkStepDownListener;
import unnamed.BillingClient2;
import unnamed.CropStepDownListener;
import unnamed.CropAspectRatioListener;
import unnamed.ActivityIconLoader;
import unnamed.SkuDetails;
import unnamed.PresetSelectedListener;
import unnamed.SkuQueryParams;
import unnamed.ResizeClickListener;
import unnamed.ResolutionSelectedListener;
import unnamed.BitrateSeekListener;
import unnamed.OutputPaths;
import unnamed.AudioBitrateSelectedListener;
import unnamed.FileChooserFilters;
import unnamed.SkuDetailsListener;
import unnamed.PurchaseCheckListener;
import unnamed.DrawableLoader;
import unnamed.BillingStateListener;
import unnamed.ConvertJob;
import unnamed.MediaUtils;
import unnamed.FullScreenAdCallback;

public class optionconvert extends AppCompatActivity {

	/**
	 * Request code for the image chooser opened when the watermark adder switch is turned on;
	 * onActivityResult matches on this value to pick up the chosen image.
	 */
	public static int watermarkImageRequest = 99;
	public boolean enabled = true;

	/**
	 * Set only by the load callback and cleared on a failed load; while it is non-null, goConvert
	 * shows the ad instead of converting directly.
	 */
	public InterstitialAd interstitialAd;

	/**
	 * Keeps loadInterstitialAd from starting a second load while one is in flight; both load
	 * callbacks reset it.
	 */
	public boolean adLoading;
	/**
	 * Overwritten in onCreate from the "batchmode" extra (1 means true); startConversion uses it
	 * to choose between one task and one task per listed file.
	 */
	public boolean batchMode = true;
	public BillingClient billingClient;
	/**
	 * Source path from the "FileToAdd" extra; handed to the trimmer, cropper and watermark helpers
	 * and used for the original file size.
	 */
	public String filePath;
	public String imagePath;
	/**
	 * File paths for batch mode; onCreate drops every entry without a '.' before counting, and
	 * startConversion clones the job once per remaining entry.
	 */
	public ArrayList<String> batchList;
	/**
	 * 1 selects video handling (video descriptions, video settings copied into the job); 2 hides
	 * the video section and locks audio on; any value other than 1 takes the non-video branches.
	 */
	public int fileType;

	/**
	 * Supplies preset names, codec, size, rate and bitrate lists plus the default and maximum
	 * bitrate; initialised after the big try block in onCreate.
	 */
	public FormatOptions presetOptions;

	public Spinner videoCodecSpinner;
	public Spinner videoSizeSpinner;
	public Spinner videoFpsSpinner;
	public Spinner audioCodecSpinner;
	public Spinner audioFrequencySpinner;
	public Spinner audioChannelSpinner;
	public Spinner audioBitrateSpinner;

	/**
	 * Its progress is the video bitrate used both in the size estimate and in the queued job; its
	 * maximum comes from presetOptions.maxBitrate.
	 */
	public SeekBar bitrateSeekBar;
	public Spinner presetSpinner;
	public Spinner transposeSpinner;
	public Spinner rotateSpinner;
	public ArrayAdapter<String> videoCodecAdapter;
	public ArrayAdapter<String> videoSizeAdapter;
	public ArrayAdapter<String> videoFpsAdapter;
	public ArrayAdapter<String> audioCodecAdapter;
	public ArrayAdapter<String> audioFrequencyAdapter;
	public ArrayAdapter<String> audioChannelAdapter;
	public ArrayAdapter<String> audioBitrateAdapter;

	/**
	 * Metadata of the single source file; it stays null in batch mode, so code that reads its
	 * duration only works in single-file mode.
	 */
	public metadataRetriever mediaInfo;
	/**
	 * Created the first time the trim switch is checked; once non-null, its start and end replace
	 * the full media duration in updateSizeInfo and fill the trim range of the job.
	 */
	public trimdealer trimmer;
	public cropActivity cropper;
	public watermarkRemoverActivity watermarkRemover;
	public watermarkAddActivity watermarkAdder;

	/**
	 * These four behave as one radio group by hand: each listener unchecks the other three and
	 * passes position 1 to 4 to the watermark adder.
	 */
	public RadioButton topLeftRadio;
	public RadioButton topRightRadio;
	public RadioButton bottomLeftRadio;
	public RadioButton bottomRightRadio;

	/**
	 * Read with getAndSet(true) in onCreate, so the second MobileAds.initialize call with
	 * AdsInitListener runs only while the flag holds false.
	 */
	public final AtomicBoolean adsInitialized    = new AtomicBoolean(true);


	public RelativeLayout headerLayout;
	/**
	 * Indexed by preset position in FormatAdapter, so its order must match
	 * presetOptions.formatNames and the 22-entry video description array built in getRowView.
	 */
	public int[] formatIcons = new int[]{R.drawable.h264,
			R.drawable.h264,
			R.drawable.h264,
			R.drawable.h265,
			R.drawable.mp4,
			R.drawable.mp4,
			R.drawable.mp4,
			R.drawable.html5,
			R.drawable.troisg2,
			R.drawable.asf,
			R.drawable.audioonly,
			R.drawable.avi,
			R.drawable.dvd,
			R.drawable.dvd,
			R.drawable.flv,
			R.drawable.ipad,
			R.drawable.iphone,
			R.drawable.mp4,
			R.drawable.mpeg1,
			R.drawable.mpeg2,
			R.drawable.ps3,
			R.drawable.wmv
	};



	/**
	 * Spinner adapter for the preset list; the closed spinner and the drop-down both get an icon,
	 * title and description row from getRowView.
	 */
	public class FormatAdapter extends ArrayAdapter {
		public FormatAdapter(Context context, int resource, String[] items) {
			super(context, resource, items);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getRowView(position,parent) ;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getRowView(position, parent);
		}

		/**
		 * Builds a new row on every call and never reuses convertView. The title comes from
		 * presetOptions.formatNames and the description and icon come from the arrays below, all by
		 * the same index, so a position past the end of any of them throws.
		 */
		public View getRowView(int position, ViewGroup parent) {
			String[] videoDescriptions = new String[]{
					getString(R.string.format_desc_h264_Low_quality),
					getString(R.string.format_desc_h264_medium_quality),
					getString(R.string.format_desc_h264_high_quality),
					getString(R.string.format_desc_h265_high_quality),
					getString(R.string.format_desc_MP4_Low_quality),
					getString(R.string.format_desc_MP4_Medium_quality),
					getString(R.string.format_desc_MP4_High_quality),
					getString(R.string.format_desc_html5_webm),
					getString(R.string.format_desc_3g2),
					getString(R.string.format_desc_Asf),
					getString(R.string.format_desc_Audio_Only),
					getString(R.string.format_desc_Avi),
					getString(R.string.format_desc_DVD_ntsc),
					getString(R.string.format_desc_DVD_pal),
					getString(R.string.format_desc_flv),
					getString(R.string.format_desc_ipad),
					getString(R.string.format_desc_ipod),
					getString(R.string.format_desc_mp4),
					getString(R.string.format_desc_mpeg1),
					getString(R.string.format_desc_mpeg2),
					getString(R.string.format_desc_ps3),
					getString(R.string.format_desc_wmv) };
			String[] audioDescriptions = new String[]{
					getString(R.string.format_desc_Audio_Only) };
			View row = getLayoutInflater().inflate(R.layout.row_audio_codec, parent, false);


			TextView txtTitle = row.findViewById(R.id.company);
			txtTitle.setText(presetOptions.formatNames.get(position));

			TextView txtSub = row.findViewById(R.id.sub);
			// Only a video list (fileType 1) reads the 22-entry description array; every other
			// type reads the one-entry audio array, which holds just the Audio Only text at index
			// 0.
			if (fileType == 1) txtSub.setText(videoDescriptions[position]);
			else txtSub.setText(audioDescriptions[position]);


			ImageView imageView = row.findViewById(R.id.image);
			imageView.setImageResource(formatIcons[position]);
			return row;
		}
	}

	/**
	 * File length of the single source, set in onCreate; it stays 0 in batch mode, which leaves
	 * the percentage off the size estimate.
	 */
	public long originalSize = 0;

	/**
	 * Static entry point so listener classes that hold the activity can ask for a fresh size
	 * estimate.
	 */
	public static void refreshSizeInfo(optionconvert activity) {
		activity.updateSizeInfo();
	}

	/**
	 * Estimates output bytes as duration in whole seconds times (video + audio bitrate) / 8 times
	 * 1024, e.g. 60000 ms, video 1000 and audio 128 give 60 * 141 = 8460, then 8460 * 1024 =
	 * 8,663,040 bytes. Any exception, such as a null mediaInfo with no trimmer, shows "-" instead.
	 */
	public final void updateSizeInfo() {
		try {
			// Listeners can fire while onCreate is still wiring views, before the audio bitrate
			// spinner exists or has a selection, so the estimate is skipped until then.
			if (audioBitrateSpinner == null) return;
			if (audioBitrateSpinner.getSelectedItem() == null) return;
			long duration;
			if (trimmer != null) {
				duration = trimmer.end - trimmer.start;
			} else {
				duration = MediaUtils.parseDuration(mediaInfo.duration);
			}

			long estimatedSize = 0;

			long videoBitrate = 0;
			videoBitrate = bitrateSeekBar.getProgress();

			long audioBitrate = 0;
			 // Audio adds to the estimate only while the audio switch is on; with it off the size
			 // counts video bitrate alone.
			 if (((Switch) findViewById(R.id.switchAudio)).isChecked()) {
				audioBitrate = Integer.valueOf(audioBitrateSpinner.getSelectedItem().toString());
			}

			float bytesPerSecond = (videoBitrate + audioBitrate) / 8f;
			// duration / 1000 is long division, so partial seconds are dropped before multiplying:
			// 59999 ms counts as 59 seconds.
			estimatedSize = (long) (duration / 1000 * bytesPerSecond);
			estimatedSize = estimatedSize * 1024;

			String result = MediaUtils.formatFileSize(estimatedSize, this);

			if (originalSize > 0) {
				// Size relative to the original as a whole percent minus 100: with 8,663,040
				// estimated against 10,000,000 original, 86 - 100 gives -14, shown as "(-14%)".
				int percentage = (int) (((float)estimatedSize / (float)originalSize) * 100f);
				percentage = percentage - 100;
				// Only positive values get an explicit plus sign; negative values already carry a
				// minus, and zero shows as "(0%)".
				if (percentage > 0) result = result + " (+" + String.valueOf(percentage) + "%)";
				else result = result + " (" + String.valueOf(percentage) + "%)";
			}

			((TextView) findViewById(R.id.textInfoSize)).setText(result);
		} catch (Exception e) {
			e.printStackTrace();
			((TextView) findViewById(R.id.textInfoSize)).setText("-");
		}
	}

	/**
	 * Closes the screen without queuing anything.
	 */
	public void clickCancel(View v) {
		finish();
	}

	/**
	 * Gives a short vibration, then opens the directory picker with pickDirectory set to 1; the
	 * result comes back under request code 124. The vibration has its own try so a failure there
	 * does not stop the picker from opening.
	 */
	public void clickPick(View v) {

		try {
			OutputPaths.vibrator.vibrate(40);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Create a new Intent for the directory picker activity
			Intent intent = new Intent(this, DirectoryPicker.class);

			Bundle extras = new Bundle();
			extras.putInt("pickDirectory", 1);

			intent.putExtras(extras);

			startActivityForResult(intent, 124);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the file chooser for one subtitle file under request code 9; the (?si) pattern matches
	 * names ending in .srt in any letter case, and onActivityResult fills the subtitle field from
	 * the result.
	 */
	public void clickSubtitlePick(View v) {

		try {
			OutputPaths.vibrator.vibrate(40);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Create a new Intent for the file picker activity
			Intent intent = new Intent(this, FileChooserActivity.class);

			intent.putExtra(FileChooserActivity.P,
					false);
			intent.putExtra(FileChooserActivity.S, false);
			// Only allow subtitle files to be selected
			intent.putExtra(FileChooserActivity.Q,
					"(?si).*\\.(srt|SRT)$");

			startActivityForResult(intent, 9);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Premium users convert at once. Otherwise a loaded ad is shown and this method does not queue
	 * anything itself; with no ad loaded it converts right away and starts loading one for the
	 * next time.
	 */
	public void goConvert(View v) {

		if (OutputPaths.isPremium) {
			Log.d("ADMOB","premium  no ad");
			startConversion();
			return;
		}

		if (interstitialAd != null) {
			interstitialAd.show(optionconvert.this);
		}else{
			startConversion();
			// loadInterstitialAd returns early if a load is already running, so repeated taps
			// start at most one load.
			loadInterstitialAd();
		}
	}



	/**
	 * Turns a size preset such as "720P" into WxH that keeps the source aspect ratio, using the
	 * preset number as the shorter side. Landscape "1920x1080" with "720P" gives 720 * 1.777 =
	 * 1280, so "1280x720"; portrait "1080x1920" gives "720x1280". Any parse error returns
	 * "568x320".
	 */
	public final String computeOutputSize(String originalSize, String presetOutputSize) {

		try {
			String output = "568x320";
			// The "same as original" preset passes a WxH source through unchanged and falls back
			// to 568x320 when the source has no 'x'.
			if (presetOutputSize.compareToIgnoreCase(getString(R.string.sameasoriginal)) == 0) {
				if (originalSize.contains("x")) return originalSize;
				else return output;
			}

			long width = 568;
			long height = 320;

			// A source without 'x' keeps the 568x320 defaults, so it is treated as landscape.
			if (originalSize.contains("x")) {
				String[] parts = originalSize.split("x");
				width = Long.valueOf(parts[0]);
				height = Long.valueOf(parts[1]);
			}

			// Only an upper-case P is stripped; any other leftover text makes Integer.valueOf
			// throw and the catch returns 568x320.
			presetOutputSize = presetOutputSize.replace("P", "");

			if (height > width) {
				int logicalWidth = Integer.valueOf(presetOutputSize);
				double ratio = (double) height / (double) width;
				int logicalHeight = (int) (logicalWidth * ratio);
				// Rounds an odd computed side up to even, e.g. 480 * 1.777 = 853 becomes 854.
				if (logicalHeight % 2 != 0) logicalHeight += 1;
				return presetOutputSize + "x" + String.valueOf(logicalHeight);
			} else {
				int logicalHeight = Integer.valueOf(presetOutputSize);
				double ratio = (double) width / (double) height;
				int logicalWidth = (int) (logicalHeight * ratio);
				if (logicalWidth % 2 != 0) logicalWidth += 1;
				return String.valueOf(logicalWidth) + "x" + presetOutputSize;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "568x320";
		}
	}

	/**
	 * Builds one ConvertJob from the current controls. Each optional step (subtitles, trim, crop,
	 * delogo, overlay) is enabled only when its switch is on and its helper supplied usable data,
	 * and is otherwise set off explicitly. The job then becomes one task, or one clone per batch
	 * file.
	 */
	public void startConversion() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(20);

		try {
			final ConvertJob settings = new ConvertJob();
			settings.outputFormat = presetSpinner.getSelectedItem().toString();

			settings.fileType = fileType;

			final Switch switchAudio = findViewById(R.id.switchAudio);
			Switch switchSubtitle = findViewById(R.id.switchSubtitle);

			// Video fields stay unset for audio files and for the Audio Only preset, whose label
			// is compared against the localised format_Audio_Only string.
			if (fileType == 1 && presetSpinner.getSelectedItem().toString().compareTo(getString(R.string.format_Audio_Only)) != 0) {
				settings.videoCodec = videoCodecSpinner.getSelectedItem().toString();
				// The video size comes from the displayed size text rather than the size spinner;
				// the crop branch below may replace it.
				settings.videoSize = ((TextView) findViewById(R.id.textVideoSize)).getText().toString();
				settings.frameRate = videoFpsSpinner.getSelectedItem().toString();
				settings.videoBitrate = String.valueOf(bitrateSeekBar.getProgress());
			}

			settings.inputPath = filePath;
			settings.audioEnabled = switchAudio.isChecked();

			// Mirrors the audio switch onto the trimmer, just as the audio switch listeners in
			// onCreate do.
			if(trimmer!=null)
				trimmer.fineSpeedMode = switchAudio.isChecked();

			if (settings.audioEnabled) {
				settings.audioCodec = audioCodecSpinner.getSelectedItem().toString();
				settings.sampleRate = audioFrequencySpinner.getSelectedItem().toString();
				settings.audioChannels = audioChannelSpinner.getSelectedItem().toString();
				settings.audioBitrate = audioBitrateSpinner.getSelectedItem().toString();
			}

			if (transposeSpinner != null)
				settings.transposeMode = transposeSpinner.getSelectedItemPosition();

			if (rotateSpinner != null)
				settings.rotateMode = rotateSpinner.getSelectedItemPosition();


			// Subtitles are burned only if the switch is on, the path is non-empty and the file
			// still exists at queue time; otherwise they are turned off without any message.
			if (switchSubtitle.isChecked()) {
				String subtitleFile = ((EditText) findViewById(R.id.editTextSubtitle)).getText().toString();
				if (subtitleFile.length() > 0) {
					if (new File(subtitleFile).exists()) {
						settings.subtitlesEnabled = true;
						settings.subtitlePath = subtitleFile;
					} else settings.subtitlesEnabled = false;
				} else settings.subtitlesEnabled = false;
			} else settings.subtitlesEnabled = false;



			// The trimmer's preview is stopped before its range is read; startMs and endMs of 0
			// and 0 mean no trim range.
			if (((Switch) findViewById(R.id.switchTrimmer)).isChecked()) {
				if (trimmer != null) {
					trimmer.stopAtEnd();
					settings.startMs = trimmer.start;
					settings.endMs = trimmer.end;
					settings.speedEnabled = trimmer.speedBarVisible;
					settings.speedFactor = trimmer.playbackSpeed;
				} else {
					settings.speedEnabled = false;
					settings.startMs = 0;
					settings.endMs = 0;
				}
			} else {
				settings.speedEnabled = false;
				settings.startMs = 0;
				settings.endMs = 0;
			}

			// Uses the crop rectangle from the crop view. When the aspect switch is off, the
			// output size is recomputed from the crop size and the size preset, e.g. an 800x600
			// crop with "480P" gives 480 * 1.333 = 640, so "640x480".
			if (((Switch) findViewById(R.id.switchCropImage)).isChecked()) {
				if (cropper != null) {
					Rect rect = null;
					if(cropper.cropView!=null)
						rect=cropper.cropView.getCropRect();

					if ( rect!=null) {
						settings.cropEnabled = true;
						settings.cropArea = rect;


						if (cropper.aspectLocked == false) {
							String outputSizePreset = videoSizeSpinner.getSelectedItem().toString();
							String sourceSize = String.valueOf(rect.width()) + "x" +
									String.valueOf(rect.height());
							settings.videoSize = computeOutputSize(sourceSize, outputSizePreset);
						}
					} else {
						settings.cropEnabled = false;
					}
				} else {
					settings.cropEnabled = false;
				}

			} else {
				settings.cropEnabled = false;
			}


			// Delogo uses the rectangle drawn in the watermark remover's crop view; a missing view
			// or rectangle turns it off.
			if (((Switch) findViewById(R.id.switchwatermarkRemover)).isChecked()) {
				if (watermarkRemover != null) {
					Rect rect = null;
					if(watermarkRemover.cropView!=null)
						rect=watermarkRemover.cropView.getCropRect();

					if (rect!=null) {
						settings.delogoEnabled = true;
						settings.delogoArea = rect;

					} else {
						settings.delogoEnabled = false;
					}
				} else {
					settings.delogoEnabled = false;
				}

			} else {
				settings.delogoEnabled = false;
			}

			// Needs a non-empty watermarkPath, which is set when a premium user turns the adder
			// switch on.
			if (((Switch) findViewById(R.id.switchwatermarkAdder)).isChecked()) {
				if (watermarkAdder != null) {
					if (watermarkAdder.watermarkPath.length() > 0) {
						try {
							settings.overlayEnabled = true;
							// Save the watermark bitmap as a PNG file at watermarkPath
							try (FileOutputStream out = new FileOutputStream(watermarkAdder.watermarkPath)) {
								watermarkAdder.watermark.compress(Bitmap.CompressFormat.PNG, 100, out);
							} catch (IOException e) {
								e.printStackTrace();
							}

							settings.overlayPath = watermarkAdder.watermarkPath;
							settings.overlayPosition = watermarkAdder.position;
						} catch (Exception e) {
							settings.overlayEnabled = false;
						}
					} else settings.overlayEnabled = false;
				} else settings.overlayEnabled = false;

			} else {
				settings.overlayEnabled = false;
			}

			// Read in its own try so a missing view does not abort the whole job.
			try {
				settings.deleteOriginal = ((CheckBox) findViewById(R.id.checkBoxRemove)).isChecked();
				settings.outputFolder = ((TextView) findViewById(R.id.editTextoutput)).getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}



			// The thread only posts back to the UI thread, so every queue update and the final
			// finish run there.
			if (batchMode) {
				final metadataRetriever metadata = new metadataRetriever();
				new Thread(new Runnable() {
					@Override
					public void run() {

						optionconvert.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								try {
									// The queue's list is refreshed once, after all the adds. A
									// failure on one file is logged and the loop moves on to the
									// next file.
									if (OutputPaths.taskQueue != null) OutputPaths.taskQueue.setNotifyOnChange(false);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Trim ranges belong to one file, so batch jobs always convert the
								// whole of each input.
								settings.startMs = 0;
								settings.endMs = 0;

								for (int i = 0; i < batchList.size(); i++) {
									try {

										// Each batch file gets its own cloned retriever and job so
										// that tasks share no state; a null clone skips that file.
										metadataRetriever retriever = (metadataRetriever) metadata.clone();
										if (retriever != null) {
											ConvertJob job = settings.clone();
											job.inputPath = batchList.get(i);

											ConvertTask tempTask = new ConvertTask(retriever, job, getApplicationContext());
											if (OutputPaths.taskQueue != null) OutputPaths.taskQueue.add(tempTask);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}


								try {
									if (OutputPaths.taskQueue != null) OutputPaths.taskQueue.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Closes the screen only after every batch task is queued and the
								// list is refreshed.
								finish();
							}
						});
					}
				}).start();

			} else {
				// A single file reuses the metadata already read in onCreate.
				ConvertTask tempTask = new ConvertTask(mediaInfo, settings, getApplicationContext());
				if (OutputPaths.taskQueue != null) OutputPaths.taskQueue.add(tempTask);
				finish();
			}




		} catch (final Exception e) {
			// Any failure while building the job shows the internal-error message and leaves the
			// screen open so the user can retry.
			MediaUtils.showError(optionconvert.this, getString(R.string.internalerror));
			e.printStackTrace();
		}


	}

	/**
	 * Reset to true each time the premium dialog opens and set to false when the user taps the
	 * no-thanks button.
	 */
	public boolean premiumDeclined = true;

	/**
	 * Shown when a non-premium user turns on the watermark adder. The buy button starts the
	 * billing flow with the "premium" entry of skuDetails, and does nothing while that map is
	 * still empty.
	 */
	public void showPremiumDialog() {
		premiumDeclined = true;

		new LovelyStandardDialog(optionconvert.this, R.style.EditTextTintTheme)
				.setTopColorRes(R.color.premiumback)
				.setTitle(getString(R.string.premium_highquality_text))
				.setMessage(getString(R.string.premium_highquality_text2))
				.setIcon(R.drawable.premium_header)
				.setPositiveButton(getString(R.string.buy_now),
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								if (skuDetails.size() > 0) {
									BillingFlowParams.Builder builder = new BillingFlowParams.Builder();
									builder.setSkuDetails(skuDetails.get("premium"));
									BillingFlowParams flowParams = builder.build();
									billingClient.launchBillingFlow(optionconvert.this, flowParams);
								}
							}
						})
				.setButtonsColorRes(R.color.picturebackground)
				.setCancelable(false)
				.setNegativeButton(getString(R.string.no_thanks),
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								premiumDeclined = false;

							}
						})
				.show();

	}

	private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

	/**
	 * Loads an interstitial ad.
	 */
	public void loadInterstitialAd() {
		// Allows at most one ad in flight or in hand; a shown ad has to be cleared elsewhere
		// before another load can start.
		if (adLoading || interstitialAd != null) {
			return;
		}
		adLoading = true;


				InterstitialAd.load(
						optionconvert.this,
						AD_UNIT_ID,
						new AdRequest.Builder().build(),
						new InterstitialAdLoadCallback() {
							@Override
							public void onAdLoaded(InterstitialAd ad) {
								interstitialAd = ad;
								adLoading = false;
								Log.i("==> Ads", "onAdLoaded");
								// Full-screen show and dismiss events of this ad are handled by
								// FullScreenAdCallback, which gets this activity.
								ad.setFullScreenContentCallback(new FullScreenAdCallback(optionconvert.this));
							}

							@Override
							public void onAdFailedToLoad(LoadAdError adError) {
								Log.i("==> Ads", adError.getMessage());
								// Leaving the ad null makes goConvert convert directly on the next
								// tap.
								interstitialAd = null;
								adLoading = false;

							}
						});
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Logs every result before dispatching on the request code.
		Log.d("FormatFatcory", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Directory result: a trailing slash is added, e.g. "/sdcard/Movies" becomes
		// "/sdcard/Movies/", and the output field changes only if the path is an existing
		// directory. An empty or missing path throws and is caught, leaving the field as it was.
		if (requestCode == 124 && resultCode == RESULT_OK) {

			try {
				final Bundle data_bundle = data.getExtras();
				String chosenDir = (String) data_bundle.get("chosenDir");

				if (chosenDir.substring(chosenDir.length() - 1, chosenDir.length()).compareTo("/") != 0)
					chosenDir = chosenDir + "/";

				TextView t = ((TextView) findViewById(R.id.editTextoutput));
				File f = new File(chosenDir);
				if (f.isDirectory()) {

					if (chosenDir.substring(chosenDir.length() - 1, chosenDir.length()).compareTo("/") != 0)
						chosenDir = chosenDir + "/";
					t.setText(chosenDir);
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 9) {

			// Subtitle result: only the first chosen file is used, and the field is filled only if
			// that file exists; otherwise an error message is shown.
			if (resultCode == RESULT_OK) {
				final FileChooserFilters.ChooserMode mode = (FileChooserFilters.ChooserMode) data
						.getSerializableExtra(FileChooserActivity.N);
				data.getBooleanExtra(FileChooserActivity.U, false);

				final List<File> files = (List<File>) data
						.getSerializableExtra(FileChooserActivity.W);
				String path = "";
				for (final File file : files) {
					path = file.getAbsolutePath();
					break;
				}

				if (path.length() > 0) {
					File f = new File(path);
					if (f.exists()) {
						((TextView) findViewById(R.id.editTextSubtitle)).setText(path);
					} else MediaUtils.showError(optionconvert.this, getString(R.string.errorFile));
				}

			}

		} else if (requestCode == watermarkImageRequest) {
			try {

				// A null result means the image chooser was cancelled, so the adder switch is
				// turned off again. The return here also skips the super call below.
				if (data == null) {
					((Switch) findViewById(R.id.switchwatermarkAdder)).setChecked(false);
					return;
				}

				if (watermarkAdder != null) {

					// Stores the chosen image URI, then extracts the preview frame again so the
					// watermark is drawn on it, and moves the size bar to the current scale, e.g.
					// 1.0 gives 100.
					watermarkAdder.watermarkUri = data.getData();
					Log.d("DEBUG!!!! setWaterMarkPicture=", watermarkAdder.watermarkUri.toString());
					watermarkAdder.extractFrame(watermarkAdder.sourcePath, watermarkAdder.frameSecond);
					Log.d("DEBUG!!!", "getRatioDivider()=" + String.valueOf(watermarkAdder.scale));
					((SeekBar)	findViewById(R.id.seekBarSize)).setProgress(((int) (watermarkAdder.scale * 100)));

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// Reached for every request code except the cancelled watermark case above.
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


			try {

				// A layout failure calls finish(), but onCreate keeps running; later view lookups
				// fall into their own catches.
				setContentView(R.layout.option_convert3);
			}
			catch(Exception e)
			{
				finish();
			}
			try {
				// Log the Mobile Ads SDK version.
				Log.d("TAG", "Google Mobile Ads SDK Version: " + MobileAds.getVersion());

				// Initialize the Mobile Ads SDK.
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {}
				});

				if (!adsInitialized.getAndSet(true)) {
					MobileAds.initialize(this, new AdsInitListener(this));
				}
			} catch (Exception e) {
				finish();
			}

		headerLayout = findViewById(R.id.layoutHeader);

		// Init Billing
		try {
			Context context=getBaseContext();
			// PurchaseCheckListener gets purchase updates for this activity, and
			// BillingStateListener gets the connection state once startConnection runs.
			PurchaseCheckListener listener=new PurchaseCheckListener( this);


			if (context == null) {
				throw new IllegalArgumentException("Please provide a valid Context.");
			}
			billingClient = new BillingClientImpl(true, context, listener);

			billingClient.startConnection(new BillingStateListener(this));


		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			final Toolbar toolbar = findViewById(R.id.toolbar);
			try {
				setSupportActionBar(toolbar);
			} catch (Exception e2) {
				e2.printStackTrace();
			}


			final FloatingActionButton fab = findViewById(R.id.fab);
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goConvert(view);
				}
			});

			final CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
			toolbarLayout.setTitle(" ");
			AppBarLayout appbar = findViewById(R.id.app_bar);
			// scrollRange is cached on the first callback. The app name shows only when the bar is
			// fully collapsed, e.g. range 300 and offset -300 sum to 0; the title is blanked once
			// as soon as the bar leaves that state.
			appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
				public boolean isShow = false;
				public int scrollRange = -1;

				@Override
				public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
					if (scrollRange == -1) {
						scrollRange = appBarLayout.getTotalScrollRange();
					}
					if (scrollRange + verticalOffset == 0) {
						toolbarLayout.setTitle(getString(R.string.app_name));
						isShow = true;
					} else if (isShow) {
						toolbarLayout.setTitle(" ");
						isShow = false;
					}
				}
			});


			TextView textOutput = findViewById(R.id.editTextoutput);
			// Video output folder by default; non-video types switch to the audio folder just
			// below.
			textOutput.setText(OutputPaths.videoOutputFolder);

			presetOptions = new FormatOptions();


			Intent intent = getIntent();
			Bundle extras = intent.getExtras();

			// Missing extras throw here and skip the rest of the block, including the spinner and
			// switch wiring inside it.
			fileType = extras.getInt("FileType");
			// Audio goes to the audio folder unless another one is picked.
			if (fileType != 1) textOutput.setText(OutputPaths.audioOutputFolder);
			filePath = extras.getString("FileToAdd");

			// Only the value 1 enables batch mode; an absent key reads as 0.
			if (extras.getInt("batchmode") == 1)
				batchMode = true;
			else batchMode = false;

			if (batchMode) {
				mediaInfo = null;

				extras.getString("batchPath");
				this.batchList = extras.getStringArrayList("batchList");
				if (batchList.size() > 0) {
					// repeat until every entry without an extension is removed
					while (true) {
						boolean noneRemoved = true;
						for (int i = 0; i < batchList.size(); i++) {
							if (batchList.get(i).contains(".") == false) {
								// Removing at index i shifts the next entry into i, and the loop
								// then skips it. For ["a.mp4","dir","x","b.avi"], the first pass
								// removes only "dir", the second removes "x" and the third removes
								// nothing and ends.
								batchList.remove(i);
								noneRemoved = false;
							}
						}
						if (noneRemoved) break;
					}
				}

				int fileCount = batchList.size();

				TextView textFileName = findViewById(R.id.textFileName);

				textFileName.setText(String.valueOf(fileCount) + " " + this.getString(R.string.filestoconvert));

				textFileName.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

				// Batch mode has no single file to describe, so the per-file details and the cards
				// for per-file tools are hidden.
				findViewById(R.id.textDetailVideo).setVisibility(View.GONE);
				findViewById(R.id.textDetailAudio).setVisibility(View.GONE);
				findViewById(R.id.textDetailDuration).setVisibility(View.GONE);

				findViewById(R.id.projectionPart).setVisibility(View.GONE);

				if (fileType == 1)
					toolbarLayout.setBackground(DrawableLoader.getDrawable(this, R.drawable.videobackground));
				else
					toolbarLayout.setBackground(DrawableLoader.getDrawable(this, R.drawable.audiobackground));

				findViewById(R.id.card4).setVisibility(View.GONE);
				findViewById(R.id.card6).setVisibility(View.GONE);
				findViewById(R.id.card8).setVisibility(View.GONE);
				findViewById(R.id.card3).setVisibility(View.GONE);
				findViewById(R.id.card12).setVisibility(View.GONE);

				Switch switchAudio = findViewById(R.id.switchAudio);
				switchAudio.setChecked(true);
				// Same behaviour as the single-file audio listener: refresh the estimate, show or
				// hide the audio settings and keep the trimmer's speed mode in step.
				switchAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						updateSizeInfo();
						LinearLayout ll = findViewById(R.id.audiosubPart);
						if (isChecked) {
							if(trimmer!=null)
								trimmer.fineSpeedMode=true;
							ll.setVisibility(View.VISIBLE);
						} else {
							if(trimmer!=null)
								trimmer.fineSpeedMode=false;
							ll.setVisibility(View.GONE);
						}
					}
				});

				if (fileType == 1) {
				} else if (fileType == 2) {
					// Audio-only input: the video section is hidden and audio is forced on and
					// locked.
					findViewById(R.id.videoPart).setVisibility(View.GONE);
					switchAudio.setChecked(true);
					switchAudio.setEnabled(false);
				}
			} else // not batch mode
			{

				if (filePath.length() > 0) {
					metadataRetriever info = new metadataRetriever();
					mediaInfo = info;
					// Fills videoStream, audioStream and duration, which the header texts and
					// later size and trim code read.
					info.retrieveVideoInfo(filePath);

					TextView textFileName = findViewById(R.id.textFileName);
					textFileName.setText(MediaUtils.getFileName(filePath));
					textFileName.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

					if (fileType == 1) {

						TextView videoDetailText = findViewById(R.id.textDetailVideo);
						videoDetailText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));
						videoDetailText.setText(Html.fromHtml("<b> " + this.getString(R.string.videotitle) + " </b>" + info.videoStream, Html.FROM_HTML_MODE_LEGACY));

						try {
							File file = new File(filePath);
							Uri path = Uri.parse(file.toString());

							CollapsingToolbarLayout ctl = findViewById(R.id.toolbar_layout);
							ctl.setBackground(DrawableLoader.getDrawable(this, R.drawable.videobackground));


							new ActivityIconLoader(this).start();

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						TextView videoDetailText = findViewById(R.id.textDetailVideo);
						videoDetailText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));
						videoDetailText.setVisibility(View.GONE);
						findViewById(R.id.projectionPart).setVisibility(View.GONE);
						findViewById(R.id.card4).setVisibility(View.GONE);
						findViewById(R.id.card6).setVisibility(View.GONE);
						findViewById(R.id.card8).setVisibility(View.GONE);

						toolbarLayout.setBackground(DrawableLoader.getDrawable(this, R.drawable.audiobackground));

						// For non-video files the main preview area is shrunk to 1dp, converted to
						// pixels for the screen density, e.g. 3 px at density 3.
						LinearLayout mainLayout = findViewById(R.id.layoutMainView);
						int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
						ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
						params.height = height;
						mainLayout.setLayoutParams(params);

					}
					TextView audioDetailText = findViewById(R.id.textDetailAudio);
					audioDetailText.setText(Html.fromHtml("<b> " + this.getString(R.string.audiotitle) + " </b>" + info.audioStream, Html.FROM_HTML_MODE_LEGACY));
					audioDetailText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));
					TextView durationText = findViewById(R.id.textDetailDuration);
					durationText.setText(Html.fromHtml("<b> " + this.getString(R.string.info_media_duration) + " </b>" + info.duration, Html.FROM_HTML_MODE_LEGACY));
					durationText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

					//Crop
					cropper = new cropActivity();
					Switch cropSwitch = findViewById(R.id.switchCropImage);
					cropSwitch.setChecked(false);
					cropSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							LinearLayout ll = findViewById(R.id.LinearCropImage);
							if (isChecked) {
								cropper.isCropping=true;

								ll.setVisibility(View.VISIBLE);
								View rootView = findViewById(android.R.id.content);
								cropper.context = optionconvert.this;
								cropper.filePath = filePath;
								cropper.rootView = rootView;
								try {
									cropper.frameSecond = 2;
									cropper.cropView = rootView.findViewById(R.id.cropImageView);
									if (filePath != null) {
										cropper.extractFrame(cropper.filePath, cropper.frameSecond);
									}
									cropper.endButton = cropper.rootView.findViewById(R.id.btnNextPic);
									cropper.endButton.setOnClickListener(new CropStepUpListener(cropper));
									cropper.startButton = cropper.rootView.findViewById(R.id.btnPrevPic);
									cropper.startButton.setOnClickListener(new CropStepDownListener(cropper));
									cropper.aspectSwitch = cropper.rootView.findViewById(R.id.switchCropAspectRatio);
									cropper.aspectSwitch.setChecked(true);
									cropper.aspectSwitch.setOnCheckedChangeListener(new CropAspectRatioListener(cropper));
								} catch (Exception e) {
									e.printStackTrace();
								}



								if (mediaInfo != null) {
									findViewById(R.id.textVideoSize);
									cropper.applyAspectRatio(mediaInfo.getResolution());

								} else {
									findViewById(R.id.textVideoSize);
									cropper.applyAspectRatio("568x320");
								}

							} else {
								cropper.isCropping=false;

								ll.setVisibility(View.GONE);
							}
						}
					});

					// Set up like the cropper: each time the switch turns on, it loads the frame
					// at second 2 into its own crop view and wires its own step buttons.
					watermarkRemover = new watermarkRemoverActivity();
					Switch watermarkRemoveSwitch = findViewById(R.id.switchwatermarkRemover);
					watermarkRemoveSwitch.setChecked(false);
					watermarkRemoveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							LinearLayout ll = findViewById(R.id.LinearWatermarkRemover);
							if (isChecked) {
								watermarkRemover.removing=true;

								ll.setVisibility(View.VISIBLE);
								View rootView = findViewById(android.R.id.content);
								watermarkRemover.filePath = filePath;
								watermarkRemover.container = rootView;
								try {
									watermarkRemover.frameSecond = 2;
									watermarkRemover.cropView = rootView.findViewById(R.id.cropImageViewWR);
									if (filePath != null) {
										watermarkRemover.removeWatermark(watermarkRemover.filePath, watermarkRemover.frameSecond);
									}
									watermarkRemover.redoButton = watermarkRemover.container.findViewById(R.id.btnNextPicWR);
									watermarkRemover.redoButton.setOnClickListener(new WatermarkStepUpListener(watermarkRemover));
									watermarkRemover.undoButton = watermarkRemover.container.findViewById(R.id.btnPrevPicWR);
									watermarkRemover.undoButton.setOnClickListener(new WatermarkStepDownListener(watermarkRemover));
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								watermarkRemover.removing=false;

								ll.setVisibility(View.GONE);
							}
						}
					});


							watermarkAdder = new watermarkAddActivity();
							Switch watermarkAddSwitch = findViewById(R.id.switchwatermarkAdder);
							watermarkAddSwitch.setChecked(false);
							watermarkAddSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

									LinearLayout ll = findViewById(R.id.LinearWatermarkAdder);
									if (isChecked) {
										// Unchecking the switch here calls this listener again
										// with false, which clears ready and hides the panel
										// before the premium dialog appears.
										if (!OutputPaths.isPremium) {

											((Switch) findViewById(R.id.switchwatermarkAdder)).setChecked(false);

											showPremiumDialog();

										} else {
											watermarkAdder.ready=true;
											ll.setVisibility(View.VISIBLE);
											View rootView = findViewById(android.R.id.content);
											watermarkAdder.context = optionconvert.this;
											watermarkAdder.sourcePath = filePath;
											watermarkAdder.rootView = rootView;
											// Each activation starts from full scale and the
											// top-left corner.
											watermarkAdder.scale = 1.0f;
											watermarkAdder.position = 1;
											try {
												watermarkAdder.frameSecond = 2;
												watermarkAdder.previewImage = rootView.findViewById(R.id.imageViewAddWatermark);
												if (filePath != null) {
													watermarkAdder.extractFrame(watermarkAdder.sourcePath, watermarkAdder.frameSecond);
												}
												// delete the previous watermark file, if any
												try {
													// The PNG from an earlier activation is deleted
													// before a new unique name is chosen, so each
													// activation writes to a fresh file in the temp
													// folder.
													if (watermarkAdder.watermarkPath.length() > 0) {
														File file = new File(watermarkAdder.watermarkPath);
														if (file.exists()) {
															file.delete();
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												String uniqueName = UUID.randomUUID().toString();
												try {
													watermarkAdder.watermarkPath = MediaUtils.buildPath(OutputPaths.tempFolder, uniqueName, ".png");
													File file = new File(watermarkAdder.watermarkPath);
													if (file.exists()) {
														file.delete();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Checks the top-left radio, whose listener sets
											// position 1 and unchecks the others; the radio fields
											// are assigned later in onCreate, before this listener
											// can run.
											topLeftRadio.performClick();


											imagePath = "";
											// Opens the image chooser; the result arrives under
											// watermarkImageRequest, and a cancel turns the switch
											// back off.
											Intent intent = new Intent();

											// Show only images, no videos or anything else
											intent.setType("image/*");
											intent.setAction(Intent.ACTION_GET_CONTENT);
											// Always show the chooser (if there are multiple options available)

											startActivityForResult(Intent.createChooser(intent, "SelectImage"), watermarkImageRequest);
										}
									} else {

										watermarkAdder.ready=false;
										ll.setVisibility(View.GONE);
									}
								}
							});

							{ // radio buttons

								topLeftRadio = findViewById(R.id.radioButtonTopLeft);
								topLeftRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										if (isChecked) {
											watermarkAdder.setPosition(1);
											topRightRadio.setChecked(false);
											bottomLeftRadio.setChecked(false);
											bottomRightRadio.setChecked(false);
										}
									}
								});

								topRightRadio = findViewById(R.id.radioButtonTopRight);
								topRightRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										if (isChecked) {
											watermarkAdder.setPosition(2);
											topLeftRadio.setChecked(false);
											bottomLeftRadio.setChecked(false);
											bottomRightRadio.setChecked(false);
										}
									}
								});

								bottomLeftRadio = findViewById(R.id.radioButtonBottomLeft);
								bottomLeftRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										if (isChecked) {
											watermarkAdder.setPosition(3);
											topLeftRadio.setChecked(false);
											topRightRadio.setChecked(false);
											bottomRightRadio.setChecked(false);
										}
									}
								});

								bottomRightRadio = findViewById(R.id.radioButtonBottomRight);
								bottomRightRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										if (isChecked) {
											watermarkAdder.setPosition(4);
											topLeftRadio.setChecked(false);
											topRightRadio.setChecked(false);
											bottomLeftRadio.setChecked(false);
										}
									}
								});

							} // end radio buttons


							// Maps progress to scale, e.g. 75 gives 0.75, and redraws onto a new
							// mutable copy of the original so that scaling never builds up on an
							// already drawn image.
							SeekBar sizeSeekBar = findViewById(R.id.seekBarSize);
							sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar, int progress,
															  boolean fromUser) {

									watermarkAdder.scale = progress / 100f;

									Bitmap original = watermarkAdder.original;
									watermarkAdder.drawWatermark(watermarkAdder.result = original.copy(original.getConfig(), true));
								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {
								}

								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {
								}
							});

							Switch switchSubtitle = findViewById(R.id.switchSubtitle);
							switchSubtitle.setChecked(false);
							switchSubtitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									LinearLayout ll = findViewById(R.id.subtitlesubPart);
									if (isChecked) {
										ll.setVisibility(View.VISIBLE);

									} else {
										ll.setVisibility(View.GONE);
									}
								}
							});

							Switch switchTrimmer = findViewById(R.id.switchTrimmer);
							switchTrimmer.setChecked(false);
							switchTrimmer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									LinearLayout ll = findViewById(R.id.LinearLayoutTrim);
									if (isChecked) {
										ll.setVisibility(View.VISIBLE);
										// The trimmer is created once, with the duration parsed
										// from metadata, and kept afterwards so that its range
										// survives toggling; unchecking only stops its preview.
										if (trimmer == null) {
											trimmer = new trimdealer();
											trimmer.init(optionconvert.this, filePath, MediaUtils.parseDuration(mediaInfo.duration), findViewById(android.R.id.content), fileType);
										}
									} else {
										ll.setVisibility(View.GONE);
										trimmer.stopAtEnd();
									}
								}
							});


							final Switch switchAudio = findViewById(R.id.switchAudio);
							switchAudio.setChecked(true);
							switchAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									updateSizeInfo();
									LinearLayout ll = findViewById(R.id.audiosubPart);
									if (isChecked) {
										ll.setVisibility(View.VISIBLE);

										if(trimmer!=null)
											trimmer.fineSpeedMode=true;
									} else {
										ll.setVisibility(View.GONE);
										if(trimmer!=null)
											trimmer.fineSpeedMode=false;
									}
								}
							});

							// Same audio-only lock as in batch mode.
							if (fileType == 1) {
							} else if (fileType == 2) {
								findViewById(R.id.videoPart).setVisibility(View.GONE);
								switchAudio.setChecked(true);
								switchAudio.setEnabled(false);
							}
						}

				File file = new File(filePath);
				// Kept for the percentage shown by updateSizeInfo.
				originalSize = file.length();
				((TextView) findViewById(R.id.textInfoOrigSize)).setText(MediaUtils.formatFileSize(file.length(), this));
			}

			PreferenceManager.getDefaultSharedPreferences(getBaseContext());

			CoordinatorLayout mContainer = findViewById(R.id.mycoord);

			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
			AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();

		} catch (Exception e) {
			e.printStackTrace();
		}


		// Runs outside the try above, so presetOptions must have been created there before this
		// call.
		presetOptions.init(fileType, this);

		presetSpinner = findViewById(R.id.spinnerPreset);
		String[] items = new String[presetOptions.formatNames.size()];
		items = presetOptions.formatNames.toArray(items);
		FormatAdapter presetAdapter = new FormatAdapter(this, R.layout.row_audio_codec, items);
		presetSpinner.setAdapter(presetAdapter);

		// Starts on the preset's default index; PresetSelectedListener handles later changes.
		presetSpinner.setSelection(presetOptions.formatIndex);
		presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));

		videoCodecAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetOptions.videoCodecs);
		videoCodecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		videoCodecSpinner = findViewById(R.id.spinnerVideoCodec);
		videoCodecSpinner.setAdapter(videoCodecAdapter);

		findViewById(R.id.textCustomSize).setOnClickListener(new ResizeClickListener(this));

		videoSizeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetOptions.videoSizes);
		videoSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		videoSizeSpinner = findViewById(R.id.spinnerVideoSizePreset);
		videoSizeSpinner.setAdapter(videoSizeAdapter);
		videoSizeSpinner.setOnItemSelectedListener(new ResolutionSelectedListener(this));

		videoFpsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetOptions.frameRates);
		videoFpsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		videoFpsSpinner = findViewById(R.id.spinnerVideoFps);
		videoFpsSpinner.setAdapter(videoFpsAdapter);

		bitrateSeekBar = findViewById(R.id.seekDetailVideoBitrate);
		// The listener is attached before setMax and setProgress, so setting the default bitrate
		// can already notify it.
		bitrateSeekBar.setOnSeekBarChangeListener(new BitrateSeekListener(this));
		bitrateSeekBar.setMax((int) presetOptions.maxBitrate);
		bitrateSeekBar.setProgress((int) presetOptions.videoBitrate);

		audioCodecAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetOptions.audioCodecs);
		audioCodecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audioCodecSpinner = findViewById(R.id.spinnerAudioCodec);
		audioCodecSpinner.setAdapter(audioCodecAdapter);

		audioFrequencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetOptions.sampleRates);
		audioFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.audioFrequencySpinner = findViewById(R.id.spinnerAudioFrequency);
		audioFrequencySpinner.setAdapter(audioFrequencyAdapter);

		audioChannelAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetOptions.audioChannelModes);
		audioChannelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audioChannelSpinner = findViewById(R.id.spinnerAudioChannel);
		audioChannelSpinner.setAdapter(audioChannelAdapter);

		audioBitrateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetOptions.audioBitrates);
		audioBitrateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audioBitrateSpinner = findViewById(R.id.spinnerAudioBitrate);
		audioBitrateSpinner.setAdapter(audioBitrateAdapter);
		// The audio bitrate spinner is assigned last, so the null guards in updateSizeInfo hold
		// off estimates until every spinner is in place.
		audioBitrateSpinner.setOnItemSelectedListener(new AudioBitrateSelectedListener(this));

		try {
			// findViewById returns null rather than throwing when a view is absent;
			// startConversion checks both spinners for null before reading them.
			transposeSpinner = findViewById(R.id.spinnerVideoTranspose);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			rotateSpinner = findViewById(R.id.spinnerVideoRotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_optionconvert, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			// Releases the trimmer's resources; it only exists if the trim switch was used.
			if (trimmer != null) {
				trimmer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		// Menu actions call the same handlers as the cancel control and the floating button,
		// passing null in place of a view.
		if (id == R.id.action_cancel) {
			clickCancel(null);
			return true;
		} else if (id == R.id.action_convert) {
			goConvert(null);
			return true;
		} 

		return super.onOptionsItemSelected(item);
	}



	@Override
	public void onPause() {
		super.onPause();
	}





	@Override
	public void onResume() {
		super.onResume();
	}





	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Takes a View so it can serve as a click handler that refreshes the estimate.
	 */
	public void updateSize(View view) {
		updateSizeInfo();
	}

	/**
	 * Only logs an acknowledged purchase; the premium state itself is set elsewhere.
	 */
	public PurchaseAcknowledgedListener purchaseListener = new PurchaseAcknowledgedListener() {

		@Override
		public  void onPurchaseAcknowledged(BillingClient2 billingResult)
		{
			Log.d("FormatFactory", "IAB Purchase acknowledged");
		}

	};

	/**
	 * Queries the in-app "premium" SKU through the activity's billing client; results go to
	 * SkuDetailsListener with the activity. The billing client must already exist, or the call
	 * fails on null.
	 */
	public static void queryPremium(optionconvert p) {


		final List<String> skuList = new ArrayList<>();
		skuList.add("premium");
		ArrayList<String> skus = new ArrayList<>(skuList);

		BillingClient client = p.billingClient;

		SkuQueryParams params = new SkuQueryParams();
		params.skuType = "inapp";
		params.skuList = skus;

		client.querySkuDetailsAsync(
				params,

				new SkuDetailsListener(p)

		);

	}

	/**
	 * Keyed by SKU id; the premium dialog reads the "premium" entry and skips the purchase while
	 * the map is empty.
	 */
	public Map<String, SkuDetails> skuDetails=new HashMap<String, SkuDetails>();


}
