package unnamed;

/**
 * A single method, so a lambda can implement it. Receives a command's execution id and ffmpeg's
 * return code when the command ends.
 */
@FunctionalInterface
public interface ProgressCallback {

    void onProgress(long executionId, int returnCode);

}
