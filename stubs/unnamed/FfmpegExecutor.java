/*
 * Stand-in for mobile-ffmpeg's FFmpeg facade: hands every command to Debian's ffmpeg binary,
 * keeps its output as the last command output, publishes its progress as Config's last received
 * statistics and returns ffmpeg's exit code (0 on success, 255 when cancelled).
 */
package unnamed;

import com.arthenica.mobileffmpeg.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FfmpegExecutor {

    static final AtomicLong nextId = new AtomicLong(3000);
    static final Map<Long, Process> running = new ConcurrentHashMap<>();
    static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();
    /**
     * Only frame, fps, time and speed are read, so the size and bitrate that mobile-ffmpeg's
     * statistics also report are never filled in.
     */
    static final Pattern STAT = Pattern.compile("(frame|fps|time|speed)=\\s*([^\\s]+)");

    /** Runs the command and returns its return code. */
    public static int execute(String[] arguments) {
        return run(nextId.incrementAndGet(), arguments);
    }

    /** Starts the command and returns its execution id; the callback gets the id and the code. */
    public static long execute(final String[] arguments, final ProgressCallback callback) {
        final long id = nextId.incrementAndGet();
        new Thread(() -> callback.onProgress(id, run(id, arguments))).start();
        return id;
    }

    public static void execute(final String[] arguments, final OnResultCallback callback) {
        final long id = nextId.incrementAndGet();
        new Thread(() -> {
            int rc = run(id, arguments);
            callback.onResult(rc == Config.RETURN_CODE_SUCCESS, rc);
        }).start();
    }

    public static void cancel(long executionId) {
        cancelled.add(executionId);
        Process process = running.get(executionId);
        if (process != null) {
            process.destroy();
        }
    }

    static int run(long id, String[] arguments) {
        // This stub runs the system ffmpeg program in a child process with -nostdin added, while
        // mobile-ffmpeg runs its bundled native library inside the app's own process.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        int rc;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            running.put(id, process);
            if (cancelled.contains(id)) {
                process.destroy();
            }
            ExecutionStatistics statistics = new ExecutionStatistics();
            statistics.executionId = id;
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                output.append((char) c);
                if (c == '\r' || c == '\n') {
                    if (parse(line.toString(), statistics)) {
                        Config.setLastReceivedStatistics(statistics);
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            rc = process.waitFor();
        } catch (Exception e) {
            output.append(e);
            rc = 1;
        } finally {
            running.remove(id);
        }
        Config.setLastCommandOutput(output.toString());
        return cancelled.remove(id) ? Config.RETURN_CODE_CANCEL : rc;
    }

    /** Reads one progress line such as "frame=  25 fps=0.0 ... time=00:00:01.00 ... speed=2.1x". */
    static boolean parse(String line, ExecutionStatistics statistics) {
        if (!line.contains("time=")) {
            return false;
        }
        Matcher m = STAT.matcher(line);
        while (m.find()) {
            String value = m.group(2).replace("x", "");
            try {
                switch (m.group(1)) {
                    case "frame": statistics.frame = Integer.parseInt(value); break;
                    case "fps": statistics.fps = Float.parseFloat(value); break;
                    case "speed": statistics.speed = Float.parseFloat(value); break;
                    default: statistics.time = (int) MediaUtils.parseDuration(value);
                }
            } catch (NumberFormatException e) {
                // "N/A" while ffmpeg has no value yet
            }
        }
        return true;
    }
}
