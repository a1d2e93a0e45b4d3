/*
 * Polls the mixing helper's flags once a second on the handler's thread. While
 * trackHelper.finished is false, it refreshes the dialog text and bar and reschedules itself
 * through addAudioActivity.handler. Once the flag is true, it clears the flag, dismisses the
 * dialog, registers a non-empty output in MediaStore and returns the outcome to the caller with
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
import com.dralatro.anyvideoconvg.videoEditor.addAudioActivity;

import java.io.File;

/**
 * Drives addAudioActivity's progress dialog, as ExtractionResultHandler does for reverse: each
 * message either finishes the activity with a result or updates progress and posts itself again a
 * second later. The output is registered as a video.
 */
public class AddAudioHandler extends Handler {
    public final addAudioActivity activity;

    public AddAudioHandler(addAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (activity.trackHelper.finished) {
            // Cleared before anything else, so a later message takes the progress branch instead.
            activity.trackHelper.finished = false;
            try {
                activity.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            if (!activity.trackHelper.failed) {
                String outputPath = activity.outputPath;
                try {
                    File file = new File(outputPath);
                    // length() is 0 for an empty or missing file; such a file is still reported as
                    // a success but is not registered.
                    if (file.length() > 0) {
                        long duration = 0;
                        try {
                            metadataRetriever retriever = new metadataRetriever();
                            retriever.retrieveVideoInfo(outputPath);
                            // If reading the duration fails, the entry is still inserted with
                            // duration 0.
                            duration = MediaUtils.parseDuration(retriever.duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ContentValues contentValues = new ContentValues(6);
                        contentValues.put("_display_name", file.getName());
                        contentValues.put("title", file.getName());
                        contentValues.put("_data", outputPath);
                        contentValues.put("_size", file.length());
                        // The MIME subtype is the file extension: "clip_audio.mp4" gives
                        // "video/mp4".
                        contentValues.put("mime_type", "video/" + outputPath.substring(outputPath.lastIndexOf(".") + 1));
                        contentValues.put("duration", duration);
                        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // resultExtraction 1 with the path means success, and 0 with an empty path means
                // failure; the result code is RESULT_OK in both cases.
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
            activity.progressDialog.setContentText(activity.outputPath + "\n\n" + activity.getString(R.string.done) + "  " + activity.trackHelper.progressTime);
            // Seconds times 1000 over the span in ms gives a fraction: 5 s of a 20000 ms span
            // gives 0.25. The division is in float, so a span of 0 gives infinity or NaN, not an
            // exception.
            activity.progressDialog.getProgressHelper().setInstantProgress(activity.trackHelper.progressSeconds * 1000.0F / activity.durationMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the finished branch ends this once-a-second loop, because every other path posts
        // again.
        addAudioActivity.handler.sendEmptyMessageDelayed(0, 1000L);
    }
}
