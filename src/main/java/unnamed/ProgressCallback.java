package unnamed;

/**
 * A single method, so a lambda can implement it. Receives elapsed time in milliseconds and a
 * bitrate.
 */
@FunctionalInterface
public interface ProgressCallback {

    void onProgress(long timeInMs, int bitrate);

}
