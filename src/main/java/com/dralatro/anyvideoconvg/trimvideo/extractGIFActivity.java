/*
 * Lets the user pick a span of a video or audio file and start GIF extraction from it. onCreate
 * resolves the file path from the intent, reads its metadata, picks media type 1 or 2 by extension
 * and hands all of it to the trimmer. The extra button or the trim menu item calls
 * validateDuration, which checks the trimmer's span and opens the options dialog; that dialog
 * restores and saves spinner positions in the default shared preferences and computes the output
 * size label. Its OK button calls startExtraction, which shows a progress dialog and starts a
 * GifExtractThread on this activity.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.dralatro.anyvideoconvg.resize.resizerDialog;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.net.URLDecoder;

import unnamed.ExtractCancelListener;
import unnamed.GifExtractThread;
import unnamed.ExtractProgressHandler;
import unnamed.MediaUtils;
import unnamed.VideoProcessor;

@SuppressWarnings({"StringConcatenationMissingWhitespace", "MagicNumber", "EmptyMethod", "EmptyCatchBlock"})
public class extractGIFActivity extends AppCompatActivity {
    
    public VideoProcessor gifTask;
    public trimdealer trimmer;
    public String videoPath;
    public int mediaType;
    // Static, so one handler and one progress dialog are shared by every instance and reachable
    // through the class; the handler is set in onCreate and the dialog in each startExtraction.
    public static Handler progressHandler;
    public long startTimestamp = 0;
    public static SweetAlertDialog progressDialog;
    // Spinner positions, defaulting here and overwritten from preferences when the options dialog
    // opens; the stored frame-rate default there is 10, not 2.
    public int frameRateIndex = 2;
    public int sizeIndex = 2;
    public int loopIndex = 0;
    public int qualityIndex = 8;
    public String outputPath;
    public Spinner frameRateSpinner;
    public Spinner sizeSpinner;
    public Spinner loopSpinner;
    public Spinner qualitySpinner;

    public metadataRetriever metadata;
    // Kept as a field so the OK and cancel handlers can dismiss the dialog built in
    // showConfirmDialog.
    public AlertDialog outputDialog;

    // Output size text such as "854x480", kept in step with the size label and read again from
    // that label when OK is pressed.
    public String selectedSize  = "";

    // Both start empty; computeOutputSize swaps to 320 by 568 defaults when orientation is
    // non-empty and swaps width and height when rotation is "90" or "-90".
    public String rotation = "";
    public String orientation = "";
    public boolean outputReady = false;

    // Both come from the default shared preferences, so savePreferences writes to the same store
    // showConfirmDialog reads.
    public SharedPreferences settings;
    public SharedPreferences prefs;


    // Turns a size preset such as "480P" into a WIDTHxHEIGHT string scaled from currentSize: the
    // preset number fixes the shorter side and the longer side keeps the source ratio. Any parse
    // failure, such as a non-numeric preset or a size with no second part, is caught and "568x320"
    // is returned.
    @SuppressWarnings("UnusedReturnValue")
    private String computeOutputSize(final String currentSize, final String selectedSize)
    {
        String result = "568x320";
        int outWidth;
        int outHeight;
        long columns;
        long rows;
        double ratio;

        try
        {
            // For the same-as-original entry the size passes through when it contains "x";
            // otherwise a fixed 568 by 320 pair is used, flipped when orientation is set.
            if (selectedSize.compareToIgnoreCase(this.getString(R.string.sameasoriginal)) == 0)
            {
                if (currentSize.contains("x"))
                {
                    result = currentSize;
                } else {
                    if (this.orientation.length() > 0 )
                    {
                        result = "320x568";
                    } else {
                        result = "568x320";
                    }
                }
            } else {


                // Fallback dimensions when currentSize has no "x"; the preset is then scaled by
                // their ratio.
                columns = 568;
                rows = 320;

                // Detect orientation
                if (this.orientation.length() > 0)
                {
                    columns = 320;
                    rows = 568;
                }


                if (currentSize.contains("x"))
                {
                    String[] sizeParts = currentSize.split("x");


                    // Rotate if requested
                    if (this.rotation.compareTo("90") == 0 || this.rotation.compareTo("-90") == 0)
                    {
                        // A rotation of plus or minus 90 swaps the parts: "1280x720" gives rows
                        // 1280 and columns 720, so the result comes out taller than wide.
                        rows = Long.valueOf(sizeParts[0]);
                        columns = Long.valueOf(sizeParts[1]);
                    } else {

                        if (this.orientation.length() > 0)
                        {

                            // With orientation set, a non-empty rotation other than plus or minus
                            // 90 keeps the first part as columns, while an empty rotation swaps
                            // them.
                            if (this.rotation.length() > 0)
                            {
                                rows = Long.valueOf(sizeParts[1]);
                                columns = Long.valueOf(sizeParts[0]);
                            } else {
                                rows = Long.valueOf(sizeParts[0]);
                                columns = Long.valueOf(sizeParts[1]);

                            }


                        } else {
                            // Usual case: "1280x720" gives columns 1280 and rows 720.
                            rows = Long.valueOf(sizeParts[1]);
                            columns = Long.valueOf(sizeParts[0]);
                        }
                    }
                }



                // Only an uppercase "P" is stripped, so "480P" becomes "480" and a lowercase
                // preset fails to parse.
                String toPixels = selectedSize.replace("P", "");

                // Worked case: columns 1280, rows 720 and preset 480 give ratio 1.777..., outWidth
                // (int)(480 * 1.777...) = 853 and outHeight 480.
                if (columns > rows)
                {
                    ratio = (double) columns / (double) rows;
                    outWidth = (int) ((double) Integer.valueOf(toPixels) * ratio);
                    outHeight = Integer.valueOf(toPixels);
                } else {
                    ratio = (double) rows / (double) columns;
                    outHeight = (int) ((double) Integer.valueOf(toPixels) * ratio);
                    outWidth = Integer.valueOf(toPixels);
                }

                // Normalize sizes
                if (outWidth % 2 != 0)
                {
                    // Odd sides are bumped up by one, so 853 becomes 854.
                    outWidth++;
                }

                if (outHeight % 2 != 0)
                {
                    outHeight++;
                }


                // The short side is written from the preset text itself, so the example returns
                // "854x480" and a rotated source gives "480x854".
                if (columns > rows)
                {
                    return String.valueOf(outWidth) +  "x" + toPixels + "" ;
                } else {

                    return  "" + toPixels + "x" +  String.valueOf(outHeight) ;
                }


            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return result;

    }


    // Shows a non-cancelable progress dialog, sends message 0 to progressHandler and starts a
    // GifExtractThread on this activity; the cancel button goes through ExtractCancelListener.
    // progressHandler has to exist already, which onCreate provides.
    public void startExtraction()
    {

        trimmer.stopAtEnd();


        // The static dialog is replaced before the handler message and the thread start, so
        // anything reading it afterwards finds this run's dialog.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.getProgressHelper().setRimColor(Color.GRAY);
        progressDialog.getProgressHelper().setInstantProgress(0f);
        progressDialog.setTitleText(getString(R.string.gif_extraction));
        progressDialog.setCancelText(this.getString(R.string.cancel));
        progressDialog.showCancelButton(true);
        progressDialog.setCancelClickListener(new ExtractCancelListener(this));

        progressDialog.setCustomImage(R.drawable.ic_action_gif);
        progressDialog.setCancelable(false);
        progressDialog.show();


        progressHandler.sendEmptyMessage(0);


        new GifExtractThread(this).start();
    }

    // Writes the four spinner positions under the keys showConfirmDialog reads, so the next dialog
    // reopens with them; commit writes synchronously and a failure is only logged.
    private void savePreferences() {

        try
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("spinnerFrameRate", frameRateIndex);
            editor.putInt("spinnerSize", sizeIndex);
            editor.putInt("spinnerLoop", loopIndex);
            editor.putInt("spinnerQuality", qualityIndex);
            editor.commit();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    // Builds the output options dialog: shows it, restores the four spinner positions from
    // preferences, wires listeners that save each change and update the size label, then sets up
    // the custom-size, OK and cancel buttons. The dialog is shown before its views are looked up,
    // and errors are logged instead of thrown.
    public final void showConfirmDialog() {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View dialogLayout = inflater.inflate(R.layout.confirm_outputgif_dialog, null);
            builder.setView(dialogLayout);

            outputDialog = builder.create();

            outputDialog.show();

            frameRateSpinner = dialogLayout.findViewById(R.id.spinnerFrameRate);
            sizeSpinner = dialogLayout.findViewById(R.id.spinnerVideoSizePreset);
            loopSpinner = dialogLayout.findViewById(R.id.spinnerLoop);
            qualitySpinner = dialogLayout.findViewById(R.id.spinnerQuality);


            try {

                prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
                // Frame rate falls back to 10 when nothing is saved, unlike the field's initial 2;
                // the other fallbacks match the fields.
                frameRateIndex = prefs.getInt("spinnerFrameRate", 10);
                sizeIndex = prefs.getInt("spinnerSize", 2);
                loopIndex = prefs.getInt("spinnerLoop", 0);
                qualityIndex = prefs.getInt("spinnerQuality", 8);

                // Add to spinner
                frameRateSpinner.setSelection(frameRateIndex);
                loopSpinner.setSelection(loopIndex);
                qualitySpinner.setSelection(qualityIndex);
                // Each spinner listener copies the new position into its field and then saves all
                // four indices, not just its own.
                qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        qualityIndex = qualitySpinner.getSelectedItemPosition();
                        savePreferences();
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                frameRateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parentView,  View selectedItemView, int position, long id) {
                        frameRateIndex =  frameRateSpinner.getSelectedItemPosition();
                        savePreferences();
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });

                sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        String sizePreset;
                        sizeIndex = sizeSpinner.getSelectedItemPosition();
                        savePreferences();

                        sizePreset = sizeSpinner.getSelectedItem().toString();

                        // Three cases: same-as-original shows the metadata resolution, or 568x320
                        // without metadata; "Custom" leaves the label and selectedSize untouched;
                        // any other preset is scaled by computeOutputSize.
                        if (sizePreset.compareToIgnoreCase(getString(R.string.sameasoriginal)) == 0)
                        {
                            // Current size
                            if (metadata != null)
                            {
                                ( (TextView) dialogLayout.findViewById(R.id.textVideoSize)).setText(metadata.getResolution());
                                selectedSize = metadata.getResolution();
                            }
                            else {
                                ( (TextView) dialogLayout.findViewById(R.id.textVideoSize)).setText("568x320");
                                selectedSize = "568x320";
                            }
                        } else if (sizeSpinner.getSelectedItem().toString().compareToIgnoreCase("Custom") != 0) {

                            String outputSize = "";

                            // An empty resolution or missing metadata falls back to "1280x720", so
                            // "480P" then shows "854x480".
                            if (metadata != null)
                            {
                                String currentSize = metadata.getResolution();
                                if (currentSize.length() > 0) {
                                    outputSize = computeOutputSize(currentSize, sizePreset);
                                } else {
                                    outputSize = computeOutputSize("1280x720" , sizePreset);
                                }
                            } else {
                                outputSize = computeOutputSize("1280x720" , sizePreset);
                            }

                            ( (TextView) dialogLayout.findViewById(R.id.textVideoSize)).setText(outputSize);
                            selectedSize = outputSize;
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                        return;
                    }
                });

                // A stored index above 12 falls back to position 2 before it is selected.
                if (sizeIndex > 12)
                {
                    sizeIndex = 2;
                }

                // The size listener is registered before this call, so the restored preset also
                // runs through it when the spinner reports its selection, filling the size label
                // and selectedSize.
                sizeSpinner.setSelection(sizeIndex);

                loopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        loopIndex = loopSpinner.getSelectedItemPosition();
                        savePreferences();
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


            }
            catch(Exception ex)
            {

                // A failure while restoring or wiring the spinners shows an internal-error
                // warning, but the buttons below are still set up.
                String cancelMsg = getString(R.string.internalerror);
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(cancelMsg)
                        .show();

                ex.printStackTrace();
            }

            dialogLayout.findViewById(R.id.textCustomSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    try {

                        // The label's current text is the starting size handed to resizerDialog
                        // along with dialogLayout.
                        String currentSize = ((TextView) (dialogLayout.findViewById(R.id.textVideoSize))).getText().toString();
                        resizerDialog rDialog = new resizerDialog();
                        metadata.getResolution();
                        dialogLayout.findViewById(android.R.id.content);
                        rDialog.showDialog(extractGIFActivity.this, dialogLayout, currentSize);
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }});


            dialogLayout.findViewById(R.id.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The options dialog closes before the path is checked, so a missing file
                    // leaves only the warning on screen.
                    outputDialog.dismiss();

                    if (videoPath == null || videoPath.equals("")) {

                        String cancelMsg = getString(R.string.errormustselect);
                        new SweetAlertDialog(extractGIFActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Oops...")
                                .setContentText(cancelMsg)
                                .show();


                        return;
                    } else {

                        TextView textVideoSize =  dialogLayout.findViewById(R.id.textVideoSize);

                        // The size is re-read from the label instead of trusting the listener's
                        // value, so whatever text the label holds at this moment is used.
                        selectedSize = textVideoSize.getText().toString();
                        startExtraction();

                    }

                }
            });




            Button dialogButtonCancel = dialogLayout.findViewById(R.id.dialogButtonCancel);
            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    outputDialog.dismiss();
                }
            });


        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    // Checks the trimmer's span, end minus start: zero or less shows an error and stops, 10000 or
    // more asks for confirmation before the options dialog, and anything between opens it
    // directly. For start 2000 and end 14000 the span is 12000, so the warning comes first.
    public final void validateDuration()
    {
        if (trimmer.end - trimmer.start <= 0)
        {
            new SweetAlertDialog(extractGIFActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.gif_duration_error))
                    .setContentText(getString(R.string.msgduration2))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();

        } else if (trimmer.end - trimmer.start >= 10000) {


            new SweetAlertDialog(extractGIFActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.warning))
                    .setContentText(getString(R.string.msgduration))
                    .setCancelText(this.getString(R.string.cancel))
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
                            // Confirming closes the warning and then continues to the same options
                            // dialog a shorter span gets.
                            sDialog.cancel();
                            showConfirmDialog();
                        }
                    })
                    .show();
        }
        else {
            showConfirmDialog();
        }

    }



    // Resolves the file path, loads metadata, picks the media type and sets up the trimmer,
    // progress handler and buttons. Order matters: metadata must be read before trimmer.init takes
    // its duration, and progressHandler must exist before startExtraction can run.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trim_video_activity_dedi);

        try
        {
            settings = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

            Intent intent = getIntent();
            // A data URI takes precedence over the FileToAdd extra; for "file:/storage/a%20b.mp4"
            // the "file:" text is removed and percent escapes decoded, giving "/storage/a b.mp4".
            if (intent.getData()!=null)
            {
                videoPath = intent.getData().toString();

                if (videoPath != null)
                {
                    videoPath = videoPath.replace("file:", "");
                    videoPath = URLDecoder.decode(videoPath, "UTF-8");
                }
            } else {

                videoPath = getIntent().getExtras().getString("FileToAdd");
            }

            metadata = new metadataRetriever();
            metadata.retrieveVideoInfo(videoPath);

            String extn;

            // Type 2 is chosen for the listed audio extensions, compared without case so "MP3"
            // matches, and type 1 for everything else; trimmer.init receives the value.
            mediaType = 1;
            extn = MediaUtils.getFileExtension(videoPath);
            if (extn.compareToIgnoreCase("mp3") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("aac") == 0)
            {
                mediaType = 2;
            } else if (extn.compareToIgnoreCase("wma") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("ogg") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("ac3") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("mp2") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("flac") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("m4a") == 0)
            {
                mediaType = 2;
            }  else  if (extn.compareToIgnoreCase("ape") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("wav") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("aiff") == 0)
            {
                mediaType = 2;
            }  else  if (extn.compareToIgnoreCase("mpc") == 0)
            {
                mediaType = 2;
            } else  if (extn.compareToIgnoreCase("ape") == 0)
            {
                mediaType = 2;
            }else  if (extn.compareToIgnoreCase("vorbis") == 0)
            {
                mediaType = 2;
            } else {
                mediaType = 1;
            }

            gifTask = new VideoProcessor();

            // Initialize the trimming function
            trimmer = new trimdealer();
            // The root content view and the parsed metadata duration go to the trimmer, whose
            // start and end fields validateDuration later reads.
            trimmer.init(this, videoPath, MediaUtils.parseDuration(metadata.duration), this.findViewById(android.R.id.content), mediaType);

            // Assigned on every onCreate, so the static handler follows the most recently created
            // instance.
            progressHandler = new ExtractProgressHandler(this);

            // The layout's extra button is made visible with the exportframemenu image and runs a
            // 40 ms vibration followed by the duration check.
            ImageButton btn = findViewById(R.id.extraButton);
            btn.setVisibility(View.VISIBLE);

            btn.setImageResource(R.drawable.exportframemenu);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View w)
                {
                    Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE) ;
                    vibe.vibrate(40);

                    validateDuration();
                }
            });

            // The speed button from the same layout is hidden on this screen.
            btn = findViewById(R.id.extraButtonSpeed);
            btn.setVisibility(View.GONE);

        } catch (Exception ex) {
            // A setup failure, such as no file given, closes the screen with a message.
            ex.printStackTrace();
            Toast.makeText(this, getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        try
        {

            getMenuInflater().inflate(R.menu.menu_extractgif_activity, menu);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // true is returned even if inflation fails, so the menu is still displayed, possibly
        // empty.
        return true;
    }


    @Override
    public void onDestroy()
    {
        try {
            super.onDestroy();
            // trimmer stays null when onCreate failed before creating it, so release is skipped
            // then.
            if (trimmer != null) {
                trimmer.release();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();

        // The trim menu item goes through the same duration check as the extra button.
        if (id == R.id.menuTrimNow)
        {
            validateDuration();
            return true;
        }



        return super.onOptionsItemSelected(item);
    }
}
