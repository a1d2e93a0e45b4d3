/*
 * Lets the user mark a segment of a media file and write a reversed copy of it into the video
 * output folder. Options are output size, video bitrate and audio inclusion, and flip and rotate
 * indices are passed through as well. onCreate resolves the input path, reads metadata and sets up
 * a trimdealer for the start and end. It also wires the size preset spinner, the custom size
 * button and the bitrate seek bar, each of which writes its value into a text view. The extra
 * button and the menu item lead to confirmReverse, which checks the segment length and then calls
 * runReverse. runReverse shows a progress dialog, messages the static handler and runs
 * reverseVideo on a background thread, reading the output size from the textVideoSize view.
 * scaleSize works out output dimensions from a height preset and the source aspect ratio.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.dralatro.anyvideoconvg.resize.resizerDialog;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.net.URLDecoder;

import unnamed.ExtractionResultHandler;
import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.VideoProcessor;

/**
 * progressHandler is static, so creating a new instance replaces it for every holder. flipIndex
 * and rotateIndex start at -1, and this class only passes them on to reverseVideo.
 */
public class reverseActivity extends AppCompatActivity {

    public static Handler progressHandler;
    public SweetAlertDialog progressDialog;
    public trimdealer trimmer;
    public metadataRetriever metadata;
    public String inputPath;
    public String outputPath;
    public int mediaType;

    public long durationMs=0;
    /**
     * rotation and orientationFlag are read by scaleSize. Both are empty by default, which takes
     * its landscape branches, and a rotation of "90" or "-90" swaps the source width and height.
     */
    public String rotation="";
    public String orientationFlag="";
    /**
     * Mirrors the text the preset listener writes; runReverse reads the text view itself rather
     * than this field.
     */
    public String videoSize;
    /**
     * Video bitrate in Kbps, range 0 to 6000 and 1500 by default; runReverse passes its current
     * progress.
     */
    public SeekBar bitrateSeekBar;
    public Spinner presetSpinner;
    /**
     * Replaced by 4 in onCreate before the spinner is first selected.
     */
    public int presetIndex=2;

    public int flipIndex=-1;
    public  int rotateIndex=-1;

    public VideoProcessor trimTask;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trim_video_activity_dedi);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {

            Intent intent = getIntent();
            String fileLocation;
            // Path resolution: a data URI loses "file:" and is URL-decoded; otherwise the
            // "FileToAdd" extra is used.
            if(intent.getData()!=null)
            {
                fileLocation=intent.getData().toString();
                if(fileLocation!=null)
                {
                    fileLocation = fileLocation.replace("file:", "");
                    inputPath=fileLocation;
                    inputPath=URLDecoder.decode(fileLocation, "UTF-8");
                }
            }
            else
            {

                inputPath = getIntent().getExtras().getString("FileToAdd");
            }



            metadata=new metadataRetriever();
            metadata.retrieveVideoInfo(inputPath);

            mediaType=1;



            // Case-insensitive, e.g. "Track.WAV" gives 2 and "movie.mkv" gives 1.
            String inputExt= MediaUtils.getFileExtension(inputPath);
            if(inputExt.compareToIgnoreCase("mp3") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("aac") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("wma") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("ogg") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("ac3") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("mp2") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("flac") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("m4a") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("ape") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("wav") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("aiff") == 0)
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("mpc") == 0 )
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("ape") == 0 )
            {
                mediaType=2;
            }
            else if(inputExt.compareToIgnoreCase("vorbis") == 0 )
            {
                mediaType=2;
            }
            else
            {
                mediaType=1;
            }

            trimTask=new VideoProcessor();
            trimmer=new trimdealer();
            trimmer.fineSpeedMode=false;
            trimmer.init(this, inputPath, MediaUtils.parseDuration(metadata.duration), findViewById(android.R.id.content), mediaType);


            // The handler gets this activity, and runReverse messages it once the dialog is shown.
            progressHandler=new ExtractionResultHandler(this);


            ImageButton btn=findViewById(R.id.extraButton);
            btn.setVisibility(View.VISIBLE);
            btn.setImageResource(R.drawable.exportreversemenu);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                   ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
                    confirmReverse();
                }
            });

            // Shows the output size, bitrate and audio option bars of the shared layout, which are
            // used only on this screen.
            final RelativeLayout outSizeBar=findViewById(R.id.relativeOutSizeBar);
            outSizeBar.setVisibility(View.VISIBLE);

            RelativeLayout relativeBitrateBar=findViewById(R.id.relativeBitrateBar);
            relativeBitrateBar.setVisibility(View.VISIBLE);

            RelativeLayout relativeAudioIncludeBar=findViewById(R.id.relativeAudioIncludeBar);
            relativeAudioIncludeBar.setVisibility(View.VISIBLE);




            // The listener is attached before setSelection, so selecting the preset below goes
            // through the same listener and fills textVideoSize.
            presetIndex=4;
            presetSpinner=findViewById(R.id.spinnerVideoSizePreset);
            presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // "Same as original" shows the source resolution, or "568x320" without
                    // metadata. "Custom" leaves the text as it is. Any other preset is scaled from
                    // the source resolution, or from 1280x720 when that resolution is unknown.
                    presetIndex = presetSpinner.getSelectedItemPosition();

                    String outputRes=presetSpinner.getSelectedItem().toString();

                    if(outputRes.compareToIgnoreCase(getString(R.string.sameasoriginal) ) == 0)
                    {
                        // same as original
                        if(metadata!=null)
                        {
                            // Update output view
                            TextView txtSize=findViewById(R.id.textVideoSize);
                            txtSize.setText(metadata.getResolution());
                            videoSize=metadata.getResolution();
                        }
                        else
                        {
                            TextView txtSize=findViewById(R.id.textVideoSize);
                            txtSize.setText("568x320");
                            videoSize="568x320";
                        }
                    }
                    else
                    {
                        // preset or custom input
                        String userSize=presetSpinner.getSelectedItem().toString();
                        if(userSize.compareToIgnoreCase("Custom") == 0)
                        {
                            // ignore input for now
                        }
                        else
                        {
                            // scale video
                            String newScale;
                            if(metadata!=null)
                            {
                                // source video provided
                                String originalSize=metadata.getResolution();
                                // An empty resolution string falls back to 1280x720, so presets
                                // still get a 16:9 result.
                                if(originalSize.length()>0)
                                {

                                    newScale= scaleSize(reverseActivity.this, originalSize, outputRes);


                                }
                                else
                                {
                                    // no resolution known
                                    final String defSize="1280x720";
                                    newScale= scaleSize(reverseActivity.this, defSize, outputRes);

                                }
                            }
                            else
                            {
                                // no metadata
                                final String defSize="1280x720";
                                newScale= scaleSize(reverseActivity.this, defSize, outputRes);

                            }

                            // Update output view
                            TextView txtSize=findViewById(R.id.textVideoSize);
                            txtSize.setText(newScale);
                            videoSize=newScale;
                        }

                    }


                }

                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // Positions above 12 fall back to the default preset position 4.
            if(presetIndex>12)
                presetIndex=4;

            presetSpinner.setSelection(presetIndex);



            TextView btnSetCustomSize=findViewById(R.id.textCustomSize);
            // Opens resizerDialog with the size currently shown; exceptions are only logged.
            btnSetCustomSize.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        TextView textVideoSize = findViewById(R.id.textVideoSize);
                        String currentTxtSize = textVideoSize.getText().toString();
                        resizerDialog resizedialog=new resizerDialog();

                        View contentView = findViewById(android.R.id.content);
                        metadata.getResolution();
                        findViewById(android.R.id.content);
                        resizedialog.showDialog(reverseActivity.this, contentView, currentTxtSize);

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });


            bitrateSeekBar=findViewById(R.id.seekDetailVideoBitrate);
            bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar s) {
                }

                public void onStartTrackingTouch(SeekBar s) {
                }

                // Shows the value with its unit, e.g. progress 1500 gives "1500Kbps".
                public void onProgressChanged(SeekBar s, int progress, boolean touch) {

                    TextView txtVideoBitrate=findViewById(R.id.textVideoBitrate);
                    txtVideoBitrate.setText(String.valueOf(progress)+"Kbps");


                }
            });

            // The maximum is set before the progress, because the seek bar's default maximum of
            // 100 would cap 1500 at 100.
            bitrateSeekBar.setMax(6000);
            bitrateSeekBar.setProgress(1500); // by default

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
            finish();
        }


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reverse_activity, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuReverseNow) {
            confirmReverse();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

            if(trimmer!=null)
                trimmer.release();


        } catch (Exception e) {
            // some error
                e.printStackTrace();
        }
    }

    /**
     * E.g. "720P" with "1920x1080" and no rotation gives w = 720*1920/1080 = 1280, so "1280x720".
     * "480P" with "1920x1080" and rotation "90" swaps to 1080 wide by 1920 high, so h =
     * 480*1920/1080 = 853.33, truncated to 853 and raised to 854, giving "480x854".
     */
    public static String scaleSize(reverseActivity activity, String inputSize, String presetSize)
    {

        // Returned when parsing throws, e.g. the preset "Custom" has no number to read, so
        // Integer.valueOf fails and "568x320" comes back.
        String scale="568x320"; // landscape default


        try {

            // "Same as original" returns inputSize unchanged when it has an "x", otherwise a fixed
            // size chosen by orientation.
            if(presetSize.compareToIgnoreCase(activity.getString(R.string.sameasoriginal)) == 0)
            {
                if(inputSize.contains("x"))
                {
                    return  inputSize;
                }
                else if(activity.orientationFlag.length()>0)
                {
                    // portrait
                    return "320x568";
                }
                else
                {
                    // landscape
                    return "568x320";
                }
            }

            // These defaults stay in effect when inputSize has no "x": 320x568 with an orientation
            // flag, 568x320 without one.
            long scaleWidth=320;
            long scaleHeight=568;

            if(activity.orientationFlag.length()>0)
            {
                // portrait
                scaleWidth=320;
                scaleHeight=568;
            }
            else
            {
                // landscape
                scaleWidth=568;
                scaleHeight=320;
            }

            if(inputSize.contains("x"))
            {
                String arrayDimension[]=inputSize.split("x");
                // A ±90 rotation puts the first number into the height and the second into the
                // width.
                if(activity.rotation.compareTo("90") == 0 || activity.rotation.compareTo("-90") == 0)
                {
                    scaleHeight= Long.valueOf(arrayDimension[0]);
                    scaleWidth= Long.valueOf(arrayDimension[1]);
                }
                else
                {
                    // With the portrait flag, a non-empty rotation other than ±90 keeps the order,
                    // while an empty rotation swaps it.
                    if(activity.orientationFlag.length()>0)
                    {
                        // portrait
                        if(activity.rotation.length()>0)
                        {
                            scaleWidth= Long.valueOf(arrayDimension[0]);
                            scaleHeight= Long.valueOf(arrayDimension[1]);
                        }
                        else
                        {
                            // raw portrait
                            scaleWidth= Long.valueOf(arrayDimension[1]);
                            scaleHeight= Long.valueOf(arrayDimension[0]);
                        }

                    }
                    else
                    {
                        // landscape
                        scaleWidth= Long.valueOf(arrayDimension[0]);
                        scaleHeight= Long.valueOf(arrayDimension[1]);
                    }
                }
            }


            // scale to desired preset
            String scalingDimension=presetSize.replace("P", "");
            int h=0;
            int w=0;

            // Only an uppercase "P" is removed, e.g. "720P" becomes "720". That number becomes the
            // shorter side, and the longer side is scaled by the aspect ratio.
            if(scaleHeight>scaleWidth)
            {
                // portrait
                h= (int) (Integer.valueOf(scalingDimension) * ((double)scaleHeight/scaleWidth));
                // Odd results are raised by one, so both dimensions are even.
                if((h % 2) != 0)
                    h++;

                scale=scalingDimension+"x"+h;
            }
            else
            {
                w= (int) ( Integer.valueOf(scalingDimension)* ((double)scaleWidth/scaleHeight));
                if((w % 2) != 0)
                    w++;

                scale=w+"x"+scalingDimension;
            }


        } catch (Exception e) {
            // some error
                e.printStackTrace();
        }


        return scale;
    }



    /**
     * The output goes into the video output folder as the input name plus "_reverse" with the
     * input's extension, made unique by MediaUtils.uniqueFileName. Size, bitrate and audio choice
     * are read from the views when the thread runs.
     */
    public final void runReverse()
    {


        // UI progress
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.getProgressHelper().setRimColor(Color.GRAY);
        progressDialog.getProgressHelper().setInstantProgress(0.f);
        progressDialog.setTitleText(getString(R.string.reverse_process));
        progressDialog.setCancelText(getString(R.string.cancel));
        progressDialog.showCancelButton(true);
        progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                trimTask.cancel();
                progressDialog.dismiss();

            }
        });
        progressDialog.setCustomImage(R.drawable.ic_action_trim);
        progressDialog.setCancelable(false);

        progressDialog.show();
        progressHandler.sendEmptyMessage(0);



        new Thread() {
            public void run() {

                try {

                    File inputFile = new File(inputPath);
                    String filename = inputFile.getName();
                    inputFile.getParent();
                    String outputFolder = OutputPaths.videoOutputFolder;



                    // Segment length in the trimmer's units, e.g. start 3000 and end 8000 give
                    // 5000.
                    durationMs = trimmer.end - trimmer.start;


                    String outputFilename = filename.substring(0, filename.lastIndexOf("."));

                    // E.g. "clip.mp4" gives the base name "clip_reverse" and the extension ".mp4".
                    outputPath=MediaUtils.uniqueFileName(outputFolder, outputFilename+ "_reverse", "." + MediaUtils.getFileExtension(inputPath));

                    TextView txtVideoSize=findViewById(R.id.textVideoSize);
                    CheckBox checkBoxAudioInclude=findViewById(R.id.checkBoxAudioInclude);

                    // The trimmer's speed bar visibility and playback speed are passed along, so
                    // reverseVideo receives the trimmer's current speed state.
                    trimTask.reverseVideo(reverseActivity.this, trimmer.start, durationMs, inputPath, outputPath, trimmer.speedBarVisible, trimmer.playbackSpeed, txtVideoSize.getText().toString(), bitrateSeekBar.getProgress(),
                            checkBoxAudioInclude.isChecked(), flipIndex, rotateIndex);




                } catch (Exception e) {
                    e.printStackTrace();
                    // The progress handler closes the dialog and returns the failure.
                    trimTask.failed = true;
                    trimTask.finished = true;
                }
            }
        }.start();

    }

    /**
     * Checks the selected length first. The limit of 10000 is in the same units as
     * trimmer.start and trimmer.end.
     */
    public final void confirmReverse()
    {

        // durations from trimmer
        final long maximumSafeInputDuration=10000;


        // An empty or negative selection only shows a warning. Lengths of 10000 or more need
        // confirmation, and only the confirm button reaches runReverse; e.g. start 1000 and end
        // 12000 give 11000 and ask first. Anything shorter starts at once.
        if(trimmer.end-trimmer.start<=0)
        {

            //warning
            SweetAlertDialog mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.warning))
                    .setContentText(getString(R.string.msgduration4))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    });
            mDialog.show();
        }
        else if(trimmer.end-trimmer.start>=maximumSafeInputDuration)
        {
            SweetAlertDialog mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.warning))
                    .setContentText(getString(R.string.msgduration3))
                    .setCancelText(getString(R.string.cancel))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();

                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();

                            runReverse();

                        }
                    });
            mDialog.show();


        }
        else
        {
            runReverse();
        }


    }

    /**
     * Starts the job directly, without the length checks in confirmReverse.
     */
    public static void onReverseConfirmed(reverseActivity caller)
    {
        caller.runReverse();
    }

    /**
     * Static entry to confirmReverse, so the length checks apply.
     */
    public static void confirmReverseFromMenu(reverseActivity caller)
    {
        caller.confirmReverse();
    }






}
