/*
 * Polls the progress of reverseActivity's trim task once per message until it finishes. Each
 * unfinished poll updates the progress dialog and posts the next message one second later. When
 * the task ends, the output file is registered with the media store and the activity is closed
 * with a result.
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
import com.dralatro.anyvideoconvg.trimvideo.reverseActivity;

import java.io.File;

public class ExtractionResultHandler extends Handler {
    public final reverseActivity activity;

    public ExtractionResultHandler(reverseActivity reverseactivity) {
        this.activity = reverseactivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The finished flag is reset at once so that a later message cannot handle the same
        // completion again.
        if (this.activity.trimTask.finished) {
            this.activity.trimTask.finished = false;
            try {
                // Dismissing may throw if the dialog is no longer shown; the error is only printed
                // so the result is still delivered.
                this.activity.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Intent intent = new Intent();
            if (!activity.trimTask.failed) {
                String outputPath = activity.outputPath;
                try {
                    final File file = new File(outputPath);
                    long duration = 0;
                    // Empty or absent outputs skip the media store insert but are still reported
                    // as successful.
                    if (file.length() > 0) {
                        try {
                            // A failed duration lookup leaves the duration at 0 and the insert
                            // still goes ahead.
                            final metadataRetriever retriever = new metadataRetriever();
                            retriever.retrieveVideoInfo(outputPath);
                            duration = MediaUtils.parseDuration(retriever.duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final ContentValues contentValues = new ContentValues(6);
                        // A mediaType of 1 inserts into the video table and any other value into
                        // the audio table.
                        if (activity.mediaType == 1) {
                            contentValues.put("_display_name", file.getName());
                            contentValues.put("title", file.getName());
                            contentValues.put("_data", outputPath);
                            contentValues.put("_size", file.length());
                            // The MIME subtype is the text after the last dot, e.g. "clip.mp4"
                            // gives "video/mp4".
                            contentValues.put("mime_type", "video/" + outputPath.substring(outputPath.lastIndexOf(".") + 1, outputPath.length()));
                            contentValues.put("duration", duration);
                            activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } else {
                            contentValues.put("_display_name", file.getName());
                            contentValues.put("title", file.getName());
                            contentValues.put("_data", outputPath);
                            contentValues.put("_size", file.length());
                            contentValues.put("mime_type", "audio/" + outputPath.substring(outputPath.lastIndexOf(".") + 1, outputPath.length()));
                            contentValues.put("duration", duration);
                            activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The caller reads resultExtraction as 1 for success and 0 for failure, and
                // fileOut as the output path or an empty string.
                intent.putExtra("resultExtraction", 1);
                intent.putExtra("fileOut", activity.outputPath);
            } else {
                intent.putExtra("resultExtraction", 0);
                intent.putExtra("fileOut", "");
            }
            // RESULT_OK is sent in both cases, so success or failure is told apart only by
            // resultExtraction.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        this.activity.progressDialog.setContentText(this.activity.outputPath + "\n\n" + this.activity.getString(R.string.done) + "  " + this.activity.trimTask.progressTime);
        // A fraction of the clip done, e.g. 30 seconds of a 60000 ms clip gives 30 * 1000 / 60000
        // = 0.5.
        final float progress = this.activity.trimTask.progressSeconds * 1000.0F / this.activity.durationMs;
        this.activity.progressDialog.getProgressHelper().setInstantProgress(progress);
        // Polling goes on only because each unfinished message posts the next one, so this step
        // must stay.
        reverseActivity.progressHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
