/*
 * Lets the user mark a segment of a media file and extract its audio into the audio output folder.
 * onCreate resolves the input path from the intent, reads metadata, and marks the file as audio
 * (2) or other (1) by its extension. It passes both to a trimdealer, whose start and end later
 * bound the segment. The extract button and the menu item both call trimNow, which picks a path by
 * the source audio codec: direct extraction, or an options dialog for AAC. Encoder settings live
 * in fields that are loaded from default shared preferences and saved back in onDestroy, while a
 * background thread does the extraction and a static Handler follows its progress.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.net.URLDecoder;

import unnamed.ExtractMP3ProgressHandler;
import unnamed.SpinnerSelectionListener;
import unnamed.TitleInputFilter;
import unnamed.AudioModeListener;
import unnamed.AudioBitrateSelectedListener;
import unnamed.VbrBitrateListener;
import unnamed.ChannelSpinnerListener;
import unnamed.KeepButtonListener;
import unnamed.TextConfirmClickListener;
import unnamed.OptionToggleListener;
import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.VideoProcessor;

/**
 * progressHandler and progressDialog are static, so they always refer to the most recently created
 * handler and dialog; a new instance replaces them for every holder.
 */
public class extractMP3Activity extends AppCompatActivity  {

    /**
     * Assigned in onCreate; extractAudio sends it message 0 right after showing the dialog, so
     * onCreate must have got past trimmer setup before any extraction starts.
     */
    public static Handler progressHandler;
    public static SweetAlertDialog progressDialog ;
    public trimdealer trimmer;
    public metadataRetriever metadata;
    /**
     * Does the actual extraction; the cancel button calls its cancel(), and the worker thread sets
     * its failed and finished flags when an exception escapes.
     */
    public VideoProcessor trimTask;
    /**
     * Segment length computed on the worker thread as trimmer.end - trimmer.start, in the
     * trimmer's own units, and passed as the length argument of extractAudio.
     */
    public long durationMs=0;
    public String inputPath;
    public String outputPath;
    /**
     * 2 when the extension is in the audio list checked in onCreate, 1 otherwise; handed to
     * trimmer.init.
     */
    public int mediaType;
    /**
     * Codec name copied from metadata in onCreate; trimNow branches on its lower-cased prefix, and
     * extractAudio(true) builds the output extension from it.
     */
    public String audioFormat="";


    /**
     * Set by loadPreferences and used by onDestroy to write the encoder settings back.
     */
    public SharedPreferences prefs;

    /**
     * The AAC options dialog; a new one is built and stored on each showConfirmDialog call.
     */
    public AlertDialog confirmDialog;
    /**
     * Read by the extraction thread: null or an empty string falls back to the input file name
     * without its extension.
     */
    public String customTitle;

    /**
     * 0 selects CBR in the options dialog; any other value selects VBR.
     */
    public int bitrateMode;
    public int vbrQuality;
    /**
     * CBR bitrate spinner position, 7 by default; showConfirmDialog resets values of 0 or below to
     * 7 before selecting it.
     */
    public int bitrateIndex=7;
    /**
     * channelMode and frequencyIndex are spinner positions, both 0 by default, saved under
     * "audioChannel" and "audioFrequency".
     */
    public int channelMode;
    public int frequencyIndex;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       setContentView(R.layout.trim_video_activity_dedi);

        try {

            Intent intent = getIntent();
            String fileLocation;
            // A data URI becomes a path by removing "file:" and URL-decoding, e.g.
            // "file:/sdcard/My%20Clip.mp4" gives "/sdcard/My%20Clip.mp4" and then "/sdcard/My
            // Clip.mp4". Without data, the path comes from the "FileToAdd" extra; if there are no
            // extras, getExtras() returns null and the catch ends the activity.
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
                // Captured here so trimNow can later choose its branch without reading the file
                // again.
                audioFormat=metadata.audioCodec;

                mediaType=1;



            // Case-insensitive extension test, e.g. "Song.FLAC" gives 2 and "clip.mp4" gives 1.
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
            // The duration string from metadata is parsed before it reaches the trimmer, which
            // also gets the root content view of the shared layout.
            trimmer.init(this, inputPath, MediaUtils.parseDuration(metadata.duration), findViewById(android.R.id.content), mediaType);

            progressHandler=new ExtractMP3ProgressHandler(this);


            ImageButton btn=findViewById(R.id.extraButton);
            btn.setVisibility(View.VISIBLE);
            btn.setImageResource(R.drawable.exportmp3menu);
            // Vibrates for 40 ms, then follows the same path as the menu item.
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                   ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
                    trimNow();
                }
            });


            // The shared layout's speed button is hidden; this screen offers no speed control.
            findViewById(R.id.extraButtonSpeed).setVisibility(View.GONE);


            loadPreferences();


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
            finish();
        }



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        try {
            getMenuInflater().inflate(R.menu.menu_extractmp3_activity, menu);
        } catch (Exception e) {
            // some error
                e.printStackTrace();

                String msgerror=getString(R.string.internalerror);
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(msgerror)
                        .show();
        }





        return true;
    }

    @Override
    public void onDestroy(){

        // save preferences
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // save bitrate, channel, frequency
            editor.putInt("audioBitrate", bitrateIndex);
            editor.putInt("audioBitrateVBR", vbrQuality);
            editor.putInt("audioBitrateMode", bitrateMode);
            editor.putInt("audioChannel", channelMode);
            editor.putInt("audioFrequency", frequencyIndex);
            editor.commit();


            if(trimmer!=null)
                trimmer.release();


        } catch (Exception e) {
            // some error
                e.printStackTrace();

        }


        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuTrimNow) {
            trimNow();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }



    /**
     * Static entry point for code that holds only an activity reference.
     */
    public static void triggerTrim(extractMP3Activity caller)
    {
        caller.trimNow();
    }


    /**
     * Codec names are matched by their lower-cased prefix, e.g. "MP3" becomes "mp3" and calls
     * extractAudio(true), "AAC" opens the dialog, and "vorbis" calls extractAudio(false).
     */
    public final void  trimNow()
    {
        // MP3 input is extracted directly, AAC opens an options dialog,
        // everything else is extracted to MP3 without confirmation


        if(audioFormat.toLowerCase().startsWith("mp3"))
        {
            // MP3 input will stay as MP3
            extractAudio(true);
        }
        else if(audioFormat.toLowerCase().startsWith("aac"))
        {
            // opens a dialog for more options
            showConfirmDialog();
        }
        else
        {
            // direct extract MP3 everything else
            extractAudio(false);
        }



    }


    /**
     * Defaults when nothing is stored: CBR mode 0, VBR quality 3, bitrate index 7, channel 0,
     * frequency 0.
     */
    public final void loadPreferences()
    {
        try {

            prefs =PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            bitrateMode = prefs.getInt("audioBitrateMode", 0);
            vbrQuality = prefs.getInt("audioBitrateVBR", 3);
            bitrateIndex = prefs.getInt("audioBitrate", 7);

            Log.d("=== GETPREF BITRATE ===", String.valueOf(bitrateIndex));

            channelMode = prefs.getInt("audioChannel", 0);
            frequencyIndex = prefs.getInt("audioFrequency", 0);

        } catch (Exception e) {
            // some error
                e.printStackTrace();

        }
    }


    /**
     * The dialog is shown first and its controls are then filled from the current fields; each
     * spinner listener gets this activity and its own spinner. Any failure shows a warning dialog
     * instead of the options.
     */
    public final void showConfirmDialog()
    {

        try {


            AlertDialog.Builder builderQuality = new AlertDialog.Builder(this);

        /* MP3 OUTPUT OPTIONS DIALOG  */

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.confirm_outputmp3_dialog, null);
            builderQuality.setView(view);


            confirmDialog = builderQuality.create();

            confirmDialog.show();

            // set current dialog details
            // spinner frequency
            final Spinner frequencySpinner = view.findViewById(R.id.spinnerAudioFrequency);
            frequencySpinner.setSelection(frequencyIndex);
            frequencySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, frequencySpinner));


            InputFilter[] filters= new InputFilter[1];
            filters[0] = new TitleInputFilter(this);

            EditText titleField=view.findViewById(R.id.editTitle);
            titleField.setFilters(filters);
            final File inputFile = new File(inputPath);
            final String filename = inputFile.getName();
            // Default title is the file name up to its last dot, e.g. "holiday.clip.mp4" gives
            // "holiday.clip".
            String defaultTitle=filename.substring(0, filename.lastIndexOf("."));
            titleField.setText(defaultTitle);

            // OUTPUT MODE CBR or VBR
            SegmentedGroup radioGroupAudioMode=view.findViewById(R.id.radioGroupAudioMode);
            radioGroupAudioMode.setOnCheckedChangeListener(new AudioModeListener(this, view));

            // Both radio buttons are set explicitly, so the dialog always opens with exactly one
            // mode checked.
            if(bitrateMode==0)
            {
                RadioButton radioCBR=view.findViewById(R.id.radioButtonCBR);
                radioCBR.setChecked(true);

                RadioButton radioVBR=view.findViewById(R.id.radioButtonVBR);
                radioVBR.setChecked(false);
            }
            else
            {
                RadioButton radioCBR=view.findViewById(R.id.radioButtonCBR);
                radioCBR.setChecked(false);


                RadioButton radioVBR=view.findViewById(R.id.radioButtonVBR);
                radioVBR.setChecked(true);
            }


            // Falls back to the same default of 7 that loadPreferences uses.
            if(bitrateIndex<=0)
                bitrateIndex=7;


            // CBR BITRATE
            final Spinner bitrateSpinner = view.findViewById(R.id.spinnerAudioBitrate);
            bitrateSpinner.setSelection(bitrateIndex);
            bitrateSpinner.setOnItemSelectedListener(new AudioBitrateSelectedListener(this, bitrateSpinner));

            // VBR BITRATE
            final Spinner vbrSpinner = view.findViewById(R.id.spinnerAudioBitrateVBR);
            vbrSpinner.setSelection(vbrQuality);
            vbrSpinner.setOnItemSelectedListener(new VbrBitrateListener(this, vbrSpinner));

            // channel
            final Spinner channelSpinner = view.findViewById(R.id.spinnerAudioChannel);
            channelSpinner.setSelection(channelMode);
            channelSpinner.setOnItemSelectedListener(new ChannelSpinnerListener(this, channelSpinner));

            TextView keepButton = view.findViewById(R.id.btnKeep);
            keepButton.setOnClickListener(new KeepButtonListener(this, titleField));

            TextView convertButton = view.findViewById(R.id.btnConvert);
            convertButton.setOnClickListener(new TextConfirmClickListener(this, titleField));


            final TextView btnoption = view.findViewById(R.id.btnoption);
            btnoption.setOnClickListener(new OptionToggleListener(this, view, btnoption));


        } catch (Exception e) {
            // some error
                e.printStackTrace();

                    String msgerror=getString(R.string.internalerror);
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops...")
                            .setContentText(msgerror)
                            .show();
        }


    }




    /**
     * Builds and shows the progress dialog on the calling thread, then does the work on a new
     * thread. keepSameFormat picks the output extension: the source codec when true, "mp3" when
     * false.
     */
    public final void extractAudio(final boolean keepSameFormat)
    {

        // UI progress
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.getProgressHelper().setRimColor(Color.GRAY);
        progressDialog.getProgressHelper().setInstantProgress(0.f);
        progressDialog.setTitleText(getString(R.string.mp3_extraction));
        progressDialog.setCancelText(getString(R.string.cancel));
        progressDialog.showCancelButton(true);
        progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancel asks the task to stop and closes the dialog at once, without waiting for
                // the worker thread.
                trimTask.cancel();
                progressDialog.dismiss();

            }
        });
        progressDialog.setCustomImage(R.drawable.ic_action_extractmp3);
        // Not cancelable, so the back key cannot close the dialog; only its cancel button can.
        progressDialog.setCancelable(false);

        progressDialog.show();
        // Message 0 is sent only after the dialog is shown, so the handler finds it in place.
        progressHandler.sendEmptyMessage(0);


        new Thread() {
            public void run() {

                try {

                    File inputFile = new File(inputPath);
                    String filename = inputFile.getName();
                    inputFile.getParent();
                    String outputFolder = OutputPaths.audioOutputFolder;


                    // E.g. start 2000 and end 7000 give a length of 5000.
                    durationMs = trimmer.end - trimmer.start;



                    // output - same format or always mp3
                    String outputFormat="mp3";

                    if(keepSameFormat)
                    {
                        outputFormat=audioFormat;

                        // Codec names longer than three characters are cut to three. Because
                        // trimNow passes true only for codecs that start with "mp3", that path
                        // always yields "mp3".
                        if(outputFormat.length() > 3)
                        {
                            outputFormat=outputFormat.substring(0, 3);
                        }
                    }


                    // generate file
                    String outputTitle;

                    // An empty custom title is treated the same as none: the input name without
                    // its extension is used.
                    if(customTitle!=null)
                    {
                        // custom title provided
                        if(customTitle.length()==0)
                        {
                            // if empty use the input name
                            outputTitle=filename.substring(0, filename.lastIndexOf("."));
                        }
                        else
                        {
                            // use as title
                            outputTitle=customTitle;
                        }
                    }
                    else
                    {
                        // use the input name
                        outputTitle=filename.substring(0, filename.lastIndexOf("."));
                    }


                    // build the output path in the temp folder
                    outputPath=MediaUtils.uniqueFileName(outputFolder, outputTitle, "."+outputFormat);




                    // The encoder settings are read from the fields at this moment, so dialog
                    // changes made before extraction starts are included.
                    trimTask.extractAudio(trimmer.start, durationMs, inputPath, outputPath, keepSameFormat, bitrateMode, bitrateIndex, vbrQuality, channelMode, frequencyIndex);





                } catch (Exception e) {
                    e.printStackTrace();
                    // The progress handler closes the dialog and returns the failure.
                    trimTask.failed = true;
                    trimTask.finished = true;
                }
            }
        }.start();

    }




}
