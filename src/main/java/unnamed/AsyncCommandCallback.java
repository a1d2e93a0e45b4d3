/*
 * Logs the outcome of an asynchronous media command and, whatever the return code, clears the
 * shared MediaUtils.converting flag.
 */
package unnamed;

import android.util.Log;

public final class AsyncCommandCallback implements ProgressCallback {
  @Override
  public void onProgress(final long executionId, final int rc) {
    // A code of 0 is logged as success and 255 as cancelled; any other code is logged as a failure
    // with its value.
    if (rc == 0) {
      MediaUtils.converting=false;
      Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
    } else if (rc == 255) {
      MediaUtils.converting=false;
      Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
    } else {

      MediaUtils.converting=false;
      Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", rc));
    }
  }
}
