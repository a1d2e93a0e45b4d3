/*
 * Polls the MP3 trim task's flags once a second on the handler's thread. While trimTask.finished
 * is false, it refreshes the static dialog's text and bar and reschedules itself through
 * extractMP3Activity.progressHandler. Once the flag is true, it clears the flag, dismisses the
 * dialog, inserts a non-empty output into the audio MediaStore table and returns the outcome with
 * setResult and finish.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

import java.io.File;

/**
 * Drives extractMP3Activity's progress dialog, as ExtractionResultHandler does for reverse: each
 * message either finishes the activity with a result or updates progress and posts itself again a
 * second later. The output is registered as audio.
 */
public class ExtractMP3ProgressHandler extends Handler {
    public final extractMP3Activity activity;

    public ExtractMP3ProgressHandler(extractMP3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (activity.trimTask.finished) {
            // Cleared first, so any later message falls through to the progress branch.
            activity.trimTask.finished = false;
            try {
                extractMP3Activity.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            if (!activity.trimTask.failed) {
                String outputPath = activity.outputPath;
                try {
                    File file = new File(outputPath);
                    // A missing or empty file has length 0; it is still returned as a success but
                    // is not registered.
                    if (file.length() > 0) {
                        long duration = 0;
                        try {
                            metadataRetriever retriever = new metadataRetriever();
                            retriever.retrieveVideoInfo(outputPath);
                            // A failed duration read leaves duration at 0, and the row is inserted
                            // anyway.
                            duration = MediaUtils.parseDuration(retriever.duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ContentValues contentValues = new ContentValues(6);
                        contentValues.put("_display_name", file.getName());
                        contentValues.put("title", file.getName());
                        contentValues.put("_data", outputPath);
                        contentValues.put("_size", file.length());
                        // The extension becomes the MIME subtype: "song.mp3" gives "audio/mp3".
                        contentValues.put("mime_type", "audio/" + outputPath.substring(outputPath.lastIndexOf(".") + 1));
                        contentValues.put("duration", duration);
                        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 1 with the output path signals success and 0 with an empty path signals failure;
                // the result code is RESULT_OK in both cases.
                intent.putExtra("resultExtraction", 1);
                intent.putExtra("fileOut", activity.outputPath);
            } else {
                intent.putExtra("resultExtraction", 0);
                intent.putExtra("fileOut", "");
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        try {
            extractMP3Activity.progressDialog.setContentText(activity.outputPath + "\n\n" + activity.getString(R.string.done) + "  " + activity.trimTask.progressTime);
            // Seconds times 1000 over durationMs gives a fraction: 12 s of 48000 ms gives 0.25.
            // This is float division, so a durationMs of 0 yields infinity or NaN rather than
            // throwing.
            extractMP3Activity.progressDialog.getProgressHelper().setInstantProgress(activity.trimTask.progressSeconds * 1000.0F / activity.durationMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every path except the finished branch reposts, so the loop stops only when the task
        // reports finished.
        extractMP3Activity.progressHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
