/*
 * Lets the user set compression options for one input file (video bitrate, audio bitrate, size
 * preset, rotation, output folder and whether to delete the source), shows an estimated output
 * size, and on convert queues a conversion task and closes. onCreate reads the FileType and
 * FileToAdd extras, reads the file's metadata, fills the spinners from FormatOptions, then picks
 * defaults from the source audio bitrate, video bitrate and resolution, refreshing the size
 * estimate after each step. updateSizeEstimate reads the current seek bar, audio spinner, metadata
 * duration and originalFileSize, so it gives a number only after onCreate has set these. The
 * directory and subtitle pickers return through onActivityResult under request codes 124 and 9. A
 * billing client is connected in onCreate; the premium dialog's buy button uses it with
 * skuDetailsMap.
 */
package com.dralatro.anyvideoconvg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralatro.anyvideoconvg.directorypicker.DirectoryPicker;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityIconLoader;
import unnamed.BillingClient;
import unnamed.BillingClient2;
import unnamed.BillingClientImpl;
import unnamed.BillingFlowParams;
import unnamed.BillingSetupListener;
import unnamed.BitrateSeekListener;
import unnamed.BitrateSelectionListener;
import unnamed.ConvertJob;
import unnamed.ConvertTask;
import unnamed.DrawableLoader;
import unnamed.FileChooserFilters;
import unnamed.FormatOptions;
import unnamed.InventoryListener;
import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.PremiumPurchaseListener;
import unnamed.PurchaseAcknowledgedListener;
import unnamed.ResizeClickListener;
import unnamed.SkuDetails;
import unnamed.SkuQueryParams;
import unnamed.VideoResolutionListener;

public class optionzip extends AppCompatActivity {
	
	public ArrayAdapter<String> videoSizeAdapter;
	public ArrayAdapter<String> audioBitrateAdapter;
	/**
	 * Read from the FileType extra, where a missing extra gives 0; any value other than 1 switches
	 * the output folder to the audio folder. It is also passed to FormatOptions.init and to each
	 * ConvertJob.
	 */
	public int fileType;
	public FormatOptions formatCatalog;
	public String inputPath;
    /**
     * Stays null when FileToAdd is empty; updateSizeEstimate then fails inside its try and shows
     * "-".
     */
    public metadataRetriever metadata;
	public Spinner videoSizeSpinner;
	public Spinner audioBitrateSpinner;
	/**
	 * Its progress is used directly as the video bitrate number for both the estimate and the job;
	 * onCreate sets its range to 0..10000.
	 */
	public SeekBar bitrateSeekBar;
    public Spinner rotateSpinner;
    
    public boolean isReady=true;
    public BillingClient billingClient;
    /**
     * Keyed by product id; the buy button reads the "premium" entry and launches billing only when
     * the map is non-empty.
     */
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public RelativeLayout headerLayout;
    
    public PurchaseAcknowledgedListener ackListener = new PurchaseAcknowledgedListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingClient2 billingResult) {
			Log.d("FormatFactory", "IAB Purchase acknowledged");
		}
	};

    /**
     * Asks the billing client for details of the single in-app product "premium" and hands the
     * answer to an InventoryListener built on this activity, so billingClient must already exist.
     */
    public static void querySkuDetails(optionzip activity) {
        ArrayList<String> skus = new ArrayList<>();
        skus.add("premium");
        ArrayList<String> skuList = new ArrayList<>(skus);
        BillingClient client = activity.billingClient;
        SkuQueryParams params = new SkuQueryParams();
        params.skuType = "inapp";
        params.skuList = skuList;
        client.querySkuDetailsAsync(params, new InventoryListener(activity));
    }

    // scales the source resolution to the chosen preset height, keeping the aspect ratio and an even size
    public static String computeVideoSize(optionzip activity, String resolution, String preset) {
        try {
            // When the preset is the same-as-original string, the source resolution is returned
            // only if it contains an "x"; otherwise control falls through to the "568x320"
            // default.
            if (preset.compareToIgnoreCase(activity.getString(R.string.sameasoriginal)) != 0) {
                // Used as the source size when the resolution string has no "x".
                long sizeX = 568;
                long sizeY = 320;
                if (resolution.contains("x")) {
                    String[] sizes = resolution.split("x");
                    sizeX = Long.valueOf(sizes[0]);
                    sizeY = Long.valueOf(sizes[1]);
                }
                // Turns a preset such as "720P" into its height "720"; text that is still not a
                // number throws and is caught below.
                String presetValue = preset.replace("P", "");
                // Portrait source: the preset becomes the width and the height is scaled up,
                // rounded up to even; e.g. 1080x1920 with "720P" gives 720*1920/1080 = 1280, so
                // "720x1280".
                if (sizeY > sizeX) {
                    int scaled = (int) (Integer.valueOf(presetValue).intValue() * ((double) sizeY / sizeX));
                    return presetValue + "x" + String.valueOf(scaled % 2 != 0 ? scaled + 1 : scaled);
                }
                // Landscape or square source: the preset is the height; e.g. 1280x720 with "480P"
                // gives (int)853.33 = 853, odd, so 854 and "854x480".
                int scaled = (int) (Integer.valueOf(presetValue).intValue() * ((double) sizeX / sizeY));
                return String.valueOf(scaled % 2 != 0 ? scaled + 1 : scaled) + "x" + presetValue;
            }
            if (resolution.contains("x")) {
                return resolution;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned after any parse failure and for a same-as-original preset whose resolution has
        // no "x".
        return "568x320";
    }

    /**
     * Static entry to updateSizeEstimate for code that holds only the activity reference.
     */
    public static void refreshSizeEstimate(optionzip activity) {
        activity.updateSizeEstimate();
    }
    
    public void clickCancel(View v) {
        finish();
    }

    
    /**
     * Opens the directory picker with pickDirectory=1 under request code 124; onActivityResult
     * reads its "chosenDir" extra.
     */
    public void clickPick(View v) {
        try {
            Intent intent = new Intent(optionzip.this, DirectoryPicker.class);
            Bundle b = new Bundle();
            b.putInt("pickDirectory", 1);
            intent.putExtras(b);
            startActivityForResult(intent, 124);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	public void clickSubtitlePick(View v) {
        try {
            Intent intent = new Intent(this, FileChooserActivity.class);
            intent.putExtra(FileChooserActivity.P , false);
            intent.putExtra(FileChooserActivity.S , false);
            // The pattern accepts only names ending in .srt, case-insensitively because of the
            // (?si) flags; the result comes back under request code 9.
            intent.putExtra(FileChooserActivity.Q, "(?si).*\\.(srt|SRT)$");
            startActivityForResult(intent, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}


	@Override
	public void onResume() {
		super.onResume();
	}


    /**
     * Starts true, is set true whenever the premium dialog opens and false when the user declines
     * it.
     */
    public boolean premiumDialogShown = true;

    /**
     * Shows a dialog that cannot be cancelled by tapping outside; buying starts the billing flow
     * for the "premium" product and declining clears premiumDialogShown.
     */
    public void showPremiumDialog() {
        premiumDialogShown = true;
       
        new LovelyStandardDialog(this, R.style.EditTextTintTheme)
        .setTopColorRes(R.color.premiumback)
        .setTitle(getString(R.string.premium_highquality_text))
        .setMessage(getString(R.string.premium_highquality_text2))
        .setIcon(R.drawable.premium_header)
        .setPositiveButton(getString(R.string.buy_now), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    optionzip context = optionzip.this;
                    // If no product details have arrived yet, tapping buy launches nothing.
                    if (skuDetailsMap.size() > 0) {
                        BillingFlowParams.Builder billi = new BillingFlowParams.Builder();
                        billi.setSkuDetails(skuDetailsMap.get("premium"));
                        
                        BillingFlowParams purchaseParams = billi.build();
                        billingClient.launchBillingFlow(context, purchaseParams);
                    }
				}
			}).setButtonsColorRes(R.color.picturebackground ).setCancelable(false).
	        setNegativeButton(getString(R.string.no_thanks), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    premiumDialogShown = false;
				}
			}).show();
	}

	public  void updateSize(View v){
	updateSizeEstimate();
	}
	
	/**
	 * Estimates output size as (video + audio bitrate) / 8 times whole seconds, times 1024, then
	 * adds the change against the source size as a percentage.
	 */
	public final void updateSizeEstimate() {
        try {

            String duration = metadata.duration;
            long videoLenInSec = MediaUtils.parseDuration(duration);
		int bitrateVideo = bitrateSeekBar.getProgress();
		// The audio spinner items must parse as integers; any other text throws and the view shows
		// "-".
		int bitrateAudio = Integer.valueOf(audioBitrateSpinner.getSelectedItem().toString());
		//size=bitrate*videolen
		int totalBitrate = bitrateVideo + bitrateAudio;
		float totalBitrateBytes = (float)totalBitrate / (float)8;
		// The parsed duration is divided by 1000 with integer division, so e.g. 60000 becomes 60
		// and anything under 1000 yields size 0; 500 + 128 = 628, /8 = 78.5, *60 = 4710, *1024 =
		// 4,823,040 bytes.
		long fileSizeKb = (long)((totalBitrateBytes * (videoLenInSec/1000)));
		long fileSizeBytes = fileSizeKb * 1024;
            String sizeStr = MediaUtils.formatFileSize(fileSizeBytes, this);
            // A source size of 0, the value for an unreadable or missing file, skips the
            // percentage.
            if (originalFileSize > 0) {
                float ratio = fileSizeBytes;
                ratio = ratio / originalFileSize;
                ratio = ratio * 100;
                // The cast binds before the subtraction, so 4,823,040 against 10,000,000 bytes
                // gives (int)48.2 - 100 = -52; zero prints "(0%)" with no plus sign.
                int percentage = (int) ratio - 100;
                if (percentage > 0)
                    sizeStr += " (+" + String.valueOf(percentage) + "%)";
                else
                    sizeStr += " (" + String.valueOf(percentage) + "%)";
            }

            ((TextView) findViewById(R.id.textInfoSize)).setText(sizeStr);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextView) findViewById(R.id.textInfoSize)).setText("-");
        }

	}
	
	public void goConvert(View v){
		Vibrator vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// Gives a 20 ms vibration as feedback before the job is built.
		vibe.vibrate(20);
        ConvertJob job = new ConvertJob();

        // A compress job with fixed settings: audio on, no subtitles, no trimming (start and end
        // 0), no speed change and a single pass.
        job.compressEnabled = true;
        job.fileType = fileType;
        job.inputPath = inputPath;
        job.outputFolder = ((TextView) findViewById(R.id.editTextoutput)).getText().toString();
        job.videoBitrate = String.valueOf(bitrateSeekBar.getProgress());
        // The size is taken from the text shown in textVideoSize, not recomputed here.
        job.videoSize = ((TextView) findViewById(R.id.textVideoSize)).getText().toString();
        job.audioEnabled=true;
        job.audioBitrate = audioBitrateSpinner.getSelectedItem().toString();
        // When the layout has no rotate spinner, rotateMode keeps the ConvertJob default.
        if (rotateSpinner != null)
            job.rotateMode = rotateSpinner.getSelectedItemPosition();

        job.subtitlesEnabled = false;
        job.startMs = 0;
        job.endMs = 0;
        job.speedEnabled = false;
        job.twoPass = false;

        try {
            // If the checkbox lookup fails, deleteOriginal keeps its default and the job still
            // runs.
            CheckBox removeSource = findViewById(R.id.checkBoxRemove);
            job.deleteOriginal = removeSource.isChecked();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConvertTask task = new ConvertTask(metadata, job, this.getApplicationContext());
        
        // The task queue is a shared static adapter; when it is null the task is not queued, yet
        // the activity still returns RESULT_OK below.
        ArrayAdapter adapterTask = OutputPaths.taskQueue;
        if (adapterTask != null)
            adapterTask.add(task);

        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);

        finish();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("FormatFatcory", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The try block below is this if's body, so the else-if further down pairs with this
		// condition.
		if ((requestCode == 124) && (resultCode == RESULT_OK) ) 
        try{
        	String chosenPath = (String) data.getExtras().get("chosenDir");
        	
        	//ENSURE LAST CHAR IS A /
        	String lastChar = chosenPath.substring(chosenPath.length() - 1, chosenPath.length());
        	if (lastChar.compareTo("/") != 0)
        		chosenPath += "/";
        	
            TextView t = findViewById(R.id.editTextoutput);
        	File directory_path = new File(chosenPath);
        	// Only an existing directory replaces the output folder text; any other choice is
        	// ignored without a message.
        	if (directory_path.isDirectory()){
            	lastChar = chosenPath.substring(chosenPath.length() - 1, chosenPath.length());
            	if (lastChar.compareTo("/") != 0)
            		chosenPath += "/";

            	t.setText(chosenPath);
            }

        } catch (Exception e) {
        	e.printStackTrace();
        }

    else if (requestCode == 9 && resultCode == RESULT_OK) {
        String path="";
        FileChooserFilters.ChooserMode mode = (FileChooserFilters.ChooserMode) data.getSerializableExtra(FileChooserActivity.N);
        data.getBooleanExtra(FileChooserActivity.U, false);
        // The chooser returns a list; only the first file is used and an empty list leaves path
        // empty so nothing happens.
        List<File> files = (List<File>) data.getSerializableExtra(FileChooserActivity.W);
        // only the first chosen file is used
        Iterator<File> iterator = files.iterator();
        if (iterator.hasNext())
            path = iterator.next().getAbsolutePath();
        if (path.length()>0)
        if (new File(path).exists()) {	
        	((TextView) findViewById(R.id.editTextSubtitle)).setText(path);
		} else
			MediaUtils.showError(this, getString(R.string.errorFile));
	}
        // Runs for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
   }
	
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       try {
           // If the layout cannot be inflated the activity finishes, though the rest of onCreate
           // still runs.
           setContentView(R.layout.option_zip);
       } catch (Exception e) {
           finish();
       }
       
       headerLayout = findViewById(R.id.layoutHeader);
       
        // Any failure here is printed and billingClient stays null.
        try {
            Context baseContext = getBaseContext();
            PremiumPurchaseListener purchaseListener = new PremiumPurchaseListener(this);
            if (baseContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingClient = new BillingClientImpl(true, baseContext, purchaseListener);
            // The setup listener receives this activity so it can act once the connection is
            // ready.
            billingClient.startConnection(new BillingSetupListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

      // A failure anywhere in this block skips its remaining steps, such as metadata loading and
      // originalFileSize, while the spinner setup after it still runs.
      try {
       final Toolbar toolbar = findViewById(R.id.toolbar);

       try {
           setSupportActionBar(toolbar);
       } catch (Exception e) {
           e.printStackTrace();
       }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goConvert(view);
            }
        });

        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // Shows the app name only when the bar is fully collapsed, i.e. offset equals minus the
        // scroll range (e.g. range 300, offset -300); isShow keeps the blank title from being
        // reset on every scroll step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first offset change, and cached.
                if (scrollRange == -1){
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0){
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    isShow = true;
                } else if(isShow){
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });

       ((TextView) findViewById(R.id.editTextoutput)).
       setText(OutputPaths.videoOutputFolder);
       
       formatCatalog = new FormatOptions();
       Bundle extras = getIntent().getExtras();

       fileType = extras.getInt("FileType");
       // Compressed audio goes to the audio folder.
       if (fileType != 1) ((TextView) findViewById(R.id.editTextoutput)).setText(OutputPaths.audioOutputFolder);
       inputPath = extras.getString("FileToAdd");
       // An empty path skips metadata and the detail views; a null path throws and is caught by
       // the enclosing try.
       if (inputPath.length() > 0) {
           metadata = new metadataRetriever();
           metadata.retrieveVideoInfo(inputPath);

           TextView textFileName=findViewById(R.id.textFileName);
           textFileName.setText(MediaUtils.getFileName(inputPath));
           textFileName.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

           TextView detailVideo =findViewById(R.id.textDetailVideo);
           detailVideo.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));
           detailVideo.setText(Html.fromHtml("<b> " + getString(R.string.videotitle) + " </b>" + metadata.videoStream, Html.FROM_HTML_MODE_LEGACY));
           try {
               Uri.parse(new File(inputPath).toString());

               collapsingToolbar.setBackground(DrawableLoader.getDrawable(this, R.drawable.videobackground));

               // Started with this activity as its target.
               ActivityIconLoader thumbnailLoader = new ActivityIconLoader(this);
               thumbnailLoader.start();

           } catch (Exception e) {
               e.printStackTrace();
           }

           TextView detailAudio =findViewById(R.id.textDetailAudio);
           detailAudio.setText(Html.fromHtml("<b> " + getString(R.string.audiotitle) + " </b>" + metadata.audioStream, Html.FROM_HTML_MODE_LEGACY));
           detailAudio.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

           TextView detailDuration =findViewById(R.id.textDetailDuration);
           detailDuration.setText(Html.fromHtml("<b> " + getString(R.string.info_media_duration) + " </b>" + metadata.duration, Html.FROM_HTML_MODE_LEGACY));
           detailDuration.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));
       }

       // File.length() gives 0 for a missing file, which later turns off the percentage in the
       // estimate.
       File originalFile = new File(inputPath);
       originalFileSize = originalFile.length();
       TextView informationFileSize = findViewById(R.id.textInfoOrigSize);
       informationFileSize.setText(MediaUtils.formatFileSize(originalFile.length(), this));

       PreferenceManager.getDefaultSharedPreferences(getBaseContext());
       CoordinatorLayout coordL = findViewById(R.id.mycoord);
       CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

       AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
      } catch (Exception e) {
          e.printStackTrace();
      }

       // The format lists must be set up before the adapters below read videoSizes and
       // audioBitrates.
       formatCatalog.init(fileType,this);
       formatCatalog.applyFormat("mp4");
       findViewById(R.id.textCustomSize).setOnClickListener(new ResizeClickListener(this));
       //SPINNERS

       videoSizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, formatCatalog.videoSizes);
       videoSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       videoSizeSpinner = findViewById(R.id.spinnerVideoSizePreset);
       videoSizeSpinner.setAdapter(videoSizeAdapter);
       videoSizeSpinner.setOnItemSelectedListener(new VideoResolutionListener(this));

       bitrateSeekBar = findViewById(R.id.seekDetailVideoBitrate);
       bitrateSeekBar.setOnSeekBarChangeListener(new BitrateSeekListener(this));

       // The max is raised before the progress is set, since the default max of 100 would clamp
       // 500.
       bitrateSeekBar.setMax(10000);
       bitrateSeekBar.setProgress(500);

       audioBitrateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, formatCatalog.audioBitrates);
       audioBitrateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       audioBitrateSpinner = findViewById(R.id.spinnerAudioBitrate);    
       audioBitrateSpinner.setAdapter(audioBitrateAdapter);
       audioBitrateSpinner.setOnItemSelectedListener(new BitrateSelectionListener(this));
       // findViewById returns null rather than throwing when the layout lacks this view, which
       // goConvert checks for.
       try{
          rotateSpinner = findViewById(R.id.spinnerVideoRotate);
       } catch(Exception e) {
           e.printStackTrace();
       }
       try {
		 // below 112 pick the last preset under the source bitrate, otherwise 112
		 int audioBitrateInt = Integer.valueOf(metadata.audioBitrate.replace("kb/s","").replace("mb/s","").trim());
		 // Below 112 the loop keeps the last item under both 160 and the source rate; with items
		 // 64, 96, 128 and a source of 96, the selection ends on 64.
		 if (audioBitrateInt < 112)
			 for (int i = 0; i <= audioBitrateAdapter.getCount() - 1; i++){
				 int currentBitrate = Integer.valueOf(audioBitrateAdapter.getItem(i));
				 if (currentBitrate < 160)
					 if (currentBitrate < audioBitrateInt)
					  audioBitrateSpinner.setSelection(i);
			 }
		 else{
			 // This loop stops one item before the end, unlike the fallback loop below which
			 // checks every item.
			 for (int i = 0; i < audioBitrateAdapter.getCount() - 1; i++){
				 if (audioBitrateAdapter.getItem(i).compareTo("112") == 0)
					 audioBitrateSpinner.setSelection(i);
			 }
		 }
		 updateSizeEstimate();

		} catch (Exception e) {
			// Used when metadata is null or the audio bitrate does not parse.
			for (int i = 0; i < audioBitrateAdapter.getCount(); i++){
				if (audioBitrateAdapter.getItem(i).compareTo("112") == 0)
					audioBitrateSpinner.setSelection(i);

			}
		}

		//BITRATE
		try {
			// Sources under 800 get their bitrate minus 150, or 100 if they are at most 150; 800
			// and above get 800. E.g. 600 gives 450, 120 gives 100, 200 gives 50, 2000 gives 800.
			int bitrateInt = Integer.valueOf(metadata.bitrate.replace("kb/s", "").replace("mb/s", "").trim());
			int preset = 100;
			if (bitrateInt < 800) {
				preset = 100;
				if (bitrateInt > 150)
					preset = bitrateInt - 150;
			} else
				preset = 800;
			bitrateSeekBar.setProgress(preset);
			((TextView) findViewById(R.id.textVideoBitrate)).setText(String.valueOf(preset));
		
			updateSizeEstimate();

		} catch (Exception e) {
		    // Used when metadata is null or the bitrate is not a plain integer.
		    bitrateSeekBar.setProgress(800);
		    int preset = 800;
			((TextView) findViewById(R.id.textVideoBitrate)).setText(String.valueOf(preset));
			updateSizeEstimate();
		}

		//SELECT DEFAULT RESOLUTION from the smaller side of the source
		try {
			String metaResolution = metadata.getResolution();

			// A resolution without "x" selects position 5.
			if (!metaResolution.contains("x"))
				videoSizeSpinner.setSelection(5);
			else {

				long sizeX = 568;
				long sizeY = 320;
				if (metaResolution.contains("x")) {
					String[] sizes = metaResolution.split("x");
					sizeX = Long.valueOf(sizes[0]);
					sizeY = Long.valueOf(sizes[1]);
				}

				int defaultItemPos = 1;

				//case y>x !
				if (sizeY > sizeX) {
					if (sizeX > 96)
						defaultItemPos = 2;

					if (sizeX > 144)
						defaultItemPos = 3;

					if (sizeX > 176)
						defaultItemPos = 4;

					if (sizeX > 240)
						defaultItemPos = 5;

					if (sizeX > 280)
						defaultItemPos = 6;

					if (sizeX > 320)
						defaultItemPos = 7;

					if (sizeX > 360)
						defaultItemPos = 8;

					if (sizeX > 480)
						defaultItemPos = 9;


				} else {
					if (sizeY > 144)
						defaultItemPos = 2;

					if (sizeY > 176)
						defaultItemPos = 3;

					if (sizeY > 240)
						defaultItemPos = 4;

					if (sizeY > 280)
						defaultItemPos = 5;

					if (sizeY > 320)
						defaultItemPos = 6;

					// E.g. 640x360 passes 320 but not 360, giving position 6; 1920x1080 passes
					// 480, giving 9. Landscape sources never land on position 8.
					if (sizeY > 360)
						defaultItemPos = 7;

					if (sizeY > 480)
						defaultItemPos = 9;
				}

				videoSizeSpinner.setSelection(defaultItemPos);
			}
		} catch(Exception e) {

			// Any parse failure of the resolution also selects position 5.
			videoSizeSpinner.setSelection(5);
		}

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_optionzip, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		// Both handlers are given a null View, which clickCancel and goConvert do not read.
		case R.id.action_cancel:
			clickCancel(null);
		
			return true;
		case R.id.action_convert:
			goConvert(null);
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}

	}


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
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
     * Byte length of the input file, set in onCreate; while it is 0, updateSizeEstimate shows no
     * percentage.
     */
    public long originalFileSize=0;
}
