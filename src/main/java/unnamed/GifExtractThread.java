package unnamed;

import com.dralatro.anyvideoconvg.trimvideo.extractGIFActivity;

import java.io.File;

/**
 * Names the GIF after the video, in the video output folder, and makes it from the chosen span
 * with the dialog's settings, off the UI thread.
 */
public class GifExtractThread extends Thread {
    public final extractGIFActivity activity;

    public GifExtractThread(extractGIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String filename = new File(activity.videoPath).getName();
            activity.outputPath = MediaUtils.uniqueFileName(OutputPaths.videoOutputFolder, filename.substring(0, filename.lastIndexOf(".")), ".gif");
            activity.gifTask.extractFrames(activity, activity.trimmer.start, activity.trimmer.end - activity.trimmer.start, activity.videoPath, activity.outputPath,
                    activity.frameRateIndex, activity.selectedSize, activity.loopIndex, activity.qualityIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
