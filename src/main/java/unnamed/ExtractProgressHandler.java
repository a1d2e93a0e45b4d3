/*
 * Polls the GIF task once a second. It finishes the activity when the task reports finished, and
 * otherwise updates the static dialog and reposts through extractGIFActivity.progressHandler. The
 * bar has two phases, chosen by task.extracted, and this handler writes nothing to MediaStore.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.trimvideo.extractGIFActivity;

/**
 * Drives extractGIFActivity's progress dialog, as ExtractionResultHandler does for reverse. The
 * progress follows the frame extraction, then the frames encoded. A GIF returns resultExtraction 2,
 * for the GIF viewer, which registers the file itself.
 */
public class ExtractProgressHandler extends Handler {
    public final extractGIFActivity activity;

    public ExtractProgressHandler(extractGIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        VideoProcessor task = activity.gifTask;
        if (task.finished) {
            // Cleared first, so a later message goes to the progress branch.
            task.finished = false;
            try {
                extractGIFActivity.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            // 2 marks a finished GIF and 0 a failure; the path is empty on failure.
            intent.putExtra("resultExtraction", task.failed ? 0 : 2);
            intent.putExtra("fileOut", task.failed ? "" : activity.outputPath);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        try {
            float progress;
            if (task.extracted) {
                extractGIFActivity.progressDialog.setContentText(activity.outputPath + "\n\n" + activity.getString(R.string.done) + "  " + task.currentFrame + " / " + task.totalFrames);
                // Frames done over total frames: 30 of 120 gives 0.25. A total of 0 shows 0
                // instead of dividing. The text shows currentFrame while the bar uses frameIndex.
                progress = task.totalFrames > 0 ? (float) task.frameIndex / task.totalFrames : 0f;
            } else {
                extractGIFActivity.progressDialog.setContentText(activity.outputPath + "\n\n" + activity.getString(R.string.done) + "  " + task.progressTime);
                // Before extraction ends, seconds times 1000 over the trimmed span in ms: 5 s of a
                // 20000 ms span gives 0.25.
                progress = task.progressSeconds * 1000.0F / (activity.trimmer.end - activity.trimmer.start);
            }
            extractGIFActivity.progressDialog.getProgressHelper().setInstantProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        extractGIFActivity.progressHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
