/*
 * Takes a media file path from the launching intent, reads its metadata and sets up a trimdealer
 * with the parsed duration and an audio-or-video flag. The export button and the menu item both
 * call startTrim. startTrim shows a progress dialog, sends a message to the shared static
 * progressHandler, and runs VideoProcessor.trimVideo on a background thread using the trimdealer's
 * start and end. The output goes to the audio or video output folder under a unique "_Trim" name.
 * onCreate must set trimDealer, trimTask and progressHandler before startTrim can run, and
 * onDestroy releases the trimdealer.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.net.URLDecoder;

import unnamed.ExtractionHandler;
import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.VideoProcessor;

public class trimActivity extends AppCompatActivity {

    /**
     * Holds the selected start and end that startTrim reads when the trim begins.
     */
    public trimdealer trimDealer;
    public metadataRetriever metadata;
    public String filePath;
    public VideoProcessor trimTask;
    /**
     * Static, so it is shared by all instances. Each successful onCreate replaces it with a
     * handler built for the newest activity.
     */
    public  static Handler progressHandler;
    /**
     * Set to 2 for the listed audio extensions and 1 for everything else, then passed to
     * trimdealer.init.
     */
    public int fileType;
    public SweetAlertDialog progressDialog;

    public String outputPath;
    /**
     * Set to end minus start on the worker thread, just before trimVideo is called.
     */
    public long trimDuration=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trim_video_activity_dedi);

        try {

            // Get additional content sent to the activity
            Intent intent = getIntent();
            if (intent.getData() != null) {

                String file = intent.getData().toString();

                if (file != null) {
                    filePath = file;

                    filePath = filePath.replace("file:", "");
                    filePath= URLDecoder.decode(filePath, "UTF-8");
                }

            } else {
                Bundle extras = getIntent().getExtras();
                // With no data and no extras, extras is null. The resulting exception is caught below,
                // and the activity stays on screen with these fields unset.
                filePath= extras.getString("FileToAdd");
            }

            // Retrieve data about the file to trim
            metadata=new metadataRetriever();
            // Metadata has to be read here because its duration is parsed for trimdealer.init
            // below.
            metadata.retrieveVideoInfo(filePath);

            // Check if Audio or video file
            fileType=1;
            // The checks below ignore case, so "MP3" and "mp3" both give type 2. Any extension not
            // in the chain keeps type 1.
            String extension=MediaUtils.getFileExtension(filePath);

            if (extension.compareToIgnoreCase("mp3")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("aac")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("wma")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("ogg")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("ac3")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("mp2")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("flac")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("m4a")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("ape")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("wav")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("aiff")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("aiff")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("aif")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("ape")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("vorbis")==0)
                fileType=2;
            else if (extension.compareToIgnoreCase("amr")==0)
                fileType=2;
            else
                fileType=1;

            // Initialize the video processing task
            trimTask=new VideoProcessor();

            // Initialize the trim dealer
            trimDealer=new trimdealer();
            // init receives the activity's root content view and the duration parsed from the
            // metadata string.
            trimDealer.init(this, filePath, MediaUtils.parseDuration(metadata.duration), findViewById(android.R.id.content), fileType);
            progressHandler = new ExtractionHandler(this);

            // Setup button used to trim
            ImageButton button=findViewById(R.id.extraButton);
            button.setVisibility(View.VISIBLE);
            button.setImageResource(R.drawable.exporttrimmenu);
            // Vibrates for 40 ms before starting the trim, as feedback for the press.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(40);
                    startTrim();
                }
            });


            // Only the export button is shown in this screen; the speed button is hidden.
            findViewById(R.id.extraButtonSpeed).setVisibility(View.GONE);


        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception during setup, including a missing path or metadata failure, shows the
            // errorFile toast and closes the activity.
            Toast.makeText(this, getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try
        {
            getMenuInflater().inflate(R.menu.menu_trim_activity, menu);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returns true even if inflation failed, so the menu is still treated as created.
        return true;
    }



    @Override
    public void onDestroy() {
        // The trimdealer is released after super.onDestroy. The null check covers a setup that
        // failed before it was assigned, and any exception from release is only logged.
        try {
            super.onDestroy();
            if (trimDealer != null) {
                trimDealer.release();
            }
         }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuTrimNow) {
            // Uses the same path as the export button.
            startTrim();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call creates a new dialog and a new worker thread. It reuses the single trimTask built
     * in onCreate.
     */
    public final void startTrim()
    {
        // Show a progress dialog box
        progressDialog =new SweetAlertDialog(trimActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.getProgressHelper().setRimColor(Color.GRAY);
        progressDialog.getProgressHelper().setInstantProgress(0f);
        progressDialog.setTitleText(getString(R.string.trim_process));
        progressDialog.setCancelText(getString(R.string.cancel));
        progressDialog.showCancelButton(true);
        progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Asks the task to stop and closes the dialog right away, without waiting for the
                // worker thread to end.
                trimTask.cancel();
                progressDialog.dismiss();
            }
        });

        progressDialog.setCustomImage(R.drawable.ic_action_trim);
        // The dialog cannot be closed with the back key, so the cancel button is the only way out
        // before the trim finishes.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Message 0 is sent to the shared handler before the worker thread starts.
        progressHandler.sendEmptyMessage(0);

        /**start the trim process using a new thread to avoid locking the UI**/
        new Thread()
        {
            @Override
            public void run()
            {
                try {

                    File inputFile=new File(filePath);
                    String filename=inputFile.getName();
                    String parent=inputFile.getParent();

                    String rootFolderOutput=OutputPaths.videoOutputFolder;

                    // Only these seven extensions, lower-cased first, send output to the audio
                    // folder. Other extensions use the video folder, including audio types that
                    // onCreate marks as type 2, such as wav.
                    if (MediaUtils.getFileExtension(filePath).toLowerCase().compareTo("mp3")==0 ||  MediaUtils.getFileExtension(filePath).toLowerCase().compareTo("aac")==0 || MediaUtils.getFileExtension(filePath).toLowerCase().compareTo("m4a")==0 ||
                            MediaUtils.getFileExtension(filePath).toLowerCase().compareTo("flac")==0 || MediaUtils.getFileExtension(filePath).toLowerCase().compareTo("mp2")==0 || MediaUtils.getFileExtension(filePath).toLowerCase().compareTo("ogg")==0 ||
                            MediaUtils.getFileExtension(filePath).toLowerCase().compareTo("wma")==0)
                    {
                        rootFolderOutput=OutputPaths.audioOutputFolder;
                    }

                    // Read from the trimdealer's current selection when the thread runs, not when
                    // the button was pressed.
                    trimDuration=trimDealer.end-trimDealer.start;
                    // The output name is the input name up to its last dot plus "_Trim", e.g.
                    // "clip.mp4" gives "clip_Trim". A name with no dot throws here; the catch
                    // below reports the failure and no trim starts.
                    String outputFileName=filename.substring(0, filename.lastIndexOf("."))+"_Trim";
                    // The extension is taken from the input, so the output keeps its type. For
                    // example, folder plus "clip_Trim" plus ".mp4" is passed in to get a name not
                    // already in use.
                    outputPath= MediaUtils.uniqueFileName(rootFolderOutput, outputFileName, "."+MediaUtils.getFileExtension(filePath));

                    // Receives the start time and a length rather than an end time.
                    trimTask.trimVideo(trimDealer.start, trimDuration, filePath, outputPath,false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // The progress handler closes the dialog and returns the failure.
                    trimTask.failed = true;
                    trimTask.finished = true;
                }

            }
        }.start();
    }

}
