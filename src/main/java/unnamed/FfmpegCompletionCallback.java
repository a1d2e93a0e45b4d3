package unnamed;

import android.util.Log;

public final class FfmpegCompletionCallback implements ProgressCallback {

    public FfmpegCompletionCallback() {
    }

    /**
     * Every return code clears MediaUtils.converting. 0 is logged as success, 255 as
     * cancellation and any other code as failure.
     */
    @Override
    public void onProgress(long executionId, int returnCode) {
        if (returnCode == 0) {
            MediaUtils.converting = false;

            Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
        } else if (returnCode == 255) {
            MediaUtils.converting = false;

            Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
        } else {
            MediaUtils.converting = false;

            Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
        }
    }
}
