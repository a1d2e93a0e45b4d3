package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Takes one frame of a video with ffmpeg and writes it as a JPEG into the temp folder.
 */
public class FrameExtractor {

    /**
     * Returns the image's path, or "" when no frame came out. size is "WxH" or "" for the video's
     * own size; name is the image's name without ".jpg", or "" for a new one; precise seeks to the
     * exact frame instead of the nearest key frame. The caller deletes the image.
     */
    public static String extractFrame(String path, long ms, String size, String name, boolean precise) {
        String out = OutputPaths.tempFolder + (name.length() > 0 ? name : "thumb" + UUID.randomUUID()) + ".jpg";
        String time = MediaUtils.formatMillis(ms);
        List<String> args = new ArrayList<>(precise ? Arrays.asList("-i", path, "-ss", time) : Arrays.asList("-ss", time, "-i", path));
        args.addAll(Arrays.asList("-frames:v", "1"));
        if (size.length() > 0) {
            args.addAll(Arrays.asList("-s", size));
        }
        args.addAll(Arrays.asList("-y", out));
        return FfmpegExecutor.execute(MediaUtils.toArray(args)) == 0 && new File(out).length() > 0 ? out : "";
    }
}
