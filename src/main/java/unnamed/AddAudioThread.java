package unnamed;

import com.dralatro.anyvideoconvg.videoEditor.addAudioActivity;

import java.io.File;

/**
 * Builds the output name and mixes the chosen span of the added track into the chosen span of the
 * video, off the UI thread. The video's own sound is mixed in while its volume is above 0, and
 * replaced otherwise.
 */
public class AddAudioThread extends Thread {
    public final addAudioActivity activity;

    public AddAudioThread(addAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String filename = new File(activity.videoPath).getName();
            // "clip.mp4" gives "clip_audio.mp4" in the video output folder.
            activity.outputPath = MediaUtils.uniqueFileName(OutputPaths.videoOutputFolder, filename.substring(0, filename.lastIndexOf(".")) + "_audio",
                    "." + MediaUtils.getFileExtension(activity.videoPath));
            activity.durationMs = activity.videoTrim.end - activity.videoTrim.start;
            activity.trackHelper.trimAndMixAudio(activity.videoPath, activity.audioPath, activity.outputPath, activity.videoTrim.volumeSound, activity.audioTrim.volumeSound,
                    activity.videoTrim.start, activity.videoTrim.end, activity.audioTrim.startPosition, activity.audioTrim.endPosition, activity.videoTrim.volumeSound > 0);
        } catch (Exception e) {
            // With no track loaded (audioTrim null) nothing runs; the handler still has to end.
            e.printStackTrace();
            VideoProcessor.failed = true;
            VideoProcessor.finished = true;
        }
    }
}
