/*
 * Polls a trim job from the UI thread. While the job runs, each message refreshes the progress
 * dialog's text and bar and schedules another update a second later. Once the job reports
 * finished, the dialog is closed, a successful non-empty output file is registered in the media
 * store, and the activity finishes. Its result names the output path on success or an empty one on
 * failure. The activity's trimTask flags are the shared state that decides which branch runs.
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
import com.dralatro.anyvideoconvg.trimvideo.trimActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;

public class ExtractionHandler extends Handler {
    public final trimActivity activity;
    public ExtractionHandler(trimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if(activity.trimTask.finished){
            // Reset at once so that a later message does not repeat the completion work.
            activity.trimTask.finished =false;
            try {
                activity.progressDialog.dismiss();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            // register the output file in the media store

            File tempFile;
            // Stays 0 if the metadata cannot be read or parsed, and that 0 is still written as the
            // duration.
            long duration = 0;
            if(activity.trimTask.failed == false) {
                String path = activity.outputPath;

                try {
                    tempFile = new File(path);


                    // An empty or missing file is not registered, but the success result below is
                    // still returned.
                    if (tempFile.length() > 0) {

                        try{
                            metadataRetriever info = new metadataRetriever();
                            info.retrieveVideoInfo(path);
                            duration = MediaUtils.parseDuration(info.duration);
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }

                        ContentValues values = new ContentValues(6);

                        // if is video
                        if (activity.fileType == 1) {
                            // A fileType of 1 selects the video table; any other value is filed as
                            // audio.
                            values.put(MediaStore.Video.Media.DISPLAY_NAME, tempFile.getName());
                            values.put(MediaStore.Video.Media.TITLE, tempFile.getName());
                            values.put(MediaStore.Video.Media.DATA, path);
                            values.put(MediaStore.Video.Media.SIZE, tempFile.length());
                            // The MIME subtype is the text after the last dot, e.g. "clip.mp4"
                            // gives "video/mp4"; a path with no dot yields the whole path as the
                            // subtype.
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + path.substring(path.lastIndexOf(".") + 1, path.length()));
                            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
                            activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            values.put(MediaStore.Audio.Media.DISPLAY_NAME, tempFile.getName());
                            values.put(MediaStore.Audio.Media.TITLE, tempFile.getName());
                            values.put(MediaStore.Audio.Media.DATA, path);
                            values.put(MediaStore.Audio.Media.SIZE, tempFile.length());
                            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/" + path.substring(path.lastIndexOf(".") + 1, path.length()));
                            values.put(MediaStore.Audio.AudioColumns.DURATION,  duration);

                            activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Intent it = new Intent();
                it.putExtra("resultExtraction", 1);
                it.putExtra("fileOut",activity.outputPath);

                // Both outcomes return RESULT_OK, so callers must read resultExtraction (1 for
                // success, 0 for failure) to tell them apart.
                activity.setResult(Activity.RESULT_OK, it);
            }
            else{
                Intent it = new Intent();
                it.putExtra("resultExtraction", 0);
                it.putExtra("fileOut","");

                activity.setResult(Activity.RESULT_OK, it);
            }
            activity.finish();
        }
        else{
            try {
                activity.progressDialog.setContentText(activity.outputPath+"\n\n"+activity.getString(R.string.done) + "  " + activity.trimTask.progressTime);
                //Change the progress value
                float progress = (activity.trimTask.progressSeconds*1000.0F)/activity.trimDuration ;
                // Progress is progressSeconds times 1000 over trimDuration, e.g. 30 and 60000 give
                // 0.5.
                activity.progressDialog.getProgressHelper().setInstantProgress(progress);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

            // Only this branch reposts, so the polling stops once the finished branch has run.
            trimActivity.progressHandler.sendEmptyMessageDelayed(0,1000);

        }
    }
}
