package unnamed;

import android.util.Log;

/**
 * Ends the polling loop of VideoProcessor.extractFrames once ffmpeg has written the frames,
 * however it ended.
 */
public class FrameExtractCallback implements ProgressCallback {
    public final VideoProcessor processor;

    public FrameExtractCallback(VideoProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onProgress(long executionId, int returnCode) {
        processor.running = false;
        Log.i("mobile-ffmpeg", String.format("Frame extraction ended with rc=%d.", returnCode));
    }
}
