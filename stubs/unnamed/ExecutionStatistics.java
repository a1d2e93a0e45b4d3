/*
 * Stand-in for mobile-ffmpeg's Statistics: the progress of one ffmpeg run, as parsed by
 * FfmpegExecutor from ffmpeg's "frame= fps= time= speed=" lines.
 */
package unnamed;

public class ExecutionStatistics {

    public long executionId;
    public int frame;
    public float fps;
    /** Position reached in the output, in milliseconds. */
    public int time;
    public float speed;
}
