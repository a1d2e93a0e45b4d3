/*
 * Checks how ConvertTask.buildCommand turns a ConvertJob into the ffmpeg argument list. setUp
 * fills a baseline MP4 job, each test changes a few fields, calls build, and reads an option's
 * value with after. The job's input arguments (such as a trim start) go in front of the input, and
 * its output arguments come later in the command. Every test shares OutputPaths.tempFolder, which
 * points at the app's cache dir so that subtitle copies are written there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import com.dralatro.anyvideoconvg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** The ffmpeg command rules that every conversion rests on. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTaskTest {

    Context context;
    ConvertJob job;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The trailing slash matters because the subtitle test adds "sub.txt" straight onto this
        // folder to find the copy.
        OutputPaths.tempFolder = context.getCacheDir() + "/";
        job = new ConvertJob();
        job.inputPath = "/in/clip.mp4";
        job.outputFormat = context.getString(R.string.format_MP4_Low_quality);
        job.videoCodec = "H.264";
        job.videoSize = "320 x 240";
        job.frameRate = "25";
        job.videoBitrate = "500";
        job.audioCodec = "AAC";
        // The "same as original" string for sample rate and channels adds neither -ar nor -ac, as
        // the first test asserts.
        job.sampleRate = context.getString(R.string.sameasoriginal);
        job.audioChannels = context.getString(R.string.sameasoriginal);
        job.audioBitrate = "128";
    }

    List<String> build(List<String> input, List<String> output) {
        // buildCommand adds to task.arguments, so each call starts it as a fresh list and the
        // returned list is the whole command.
        ConvertTask task = new ConvertTask(null, job, context);
        task.arguments = new ArrayList<>();
        task.buildCommand(input, output);
        return task.arguments;
    }

    /**
     * If the option is absent, indexOf gives -1 and this returns the first argument rather than
     * failing, so tests check for absence with contains.
     */
    String after(List<String> args, String option) {
        return args.get(args.indexOf(option) + 1);
    }

    @Test
    public void formatFamiliesPickMuxerCodecsAndOptions() {
        // The baseline job's "320 x 240" comes out as "320x240", "500" as "500K", and H.264 as
        // libx264.
        List<String> mp4 = build(List.of(), List.of());
        assertEquals("mp4", after(mp4, "-f"));
        assertEquals("libx264", after(mp4, "-vcodec"));
        assertEquals("500K", after(mp4, "-vb"));
        assertEquals("320x240", after(mp4, "-s"));
        assertEquals("aac", after(mp4, "-acodec"));
        assertFalse(mp4.contains("-ar") || mp4.contains("-ac"));

        // The WMV format writes through the asf muxer and maps WMV8 to wmv2. With audio disabled,
        // -an replaces every audio codec option.
        job.outputFormat = context.getString(R.string.format_wmv);
        job.videoCodec = "WMV8";
        job.audioCodec = "WMA";
        job.audioEnabled = false;
        List<String> wmv = build(List.of(), List.of());
        assertEquals("asf", after(wmv, "-f"));
        assertEquals("wmv2", after(wmv, "-vcodec"));
        assertTrue(wmv.contains("-an"));
        assertFalse(wmv.contains("-acodec"));
    }

    @Test
    public void chosenSampleRateAndChannelsReachFfmpeg() {
        job.sampleRate = "22050";
        // "Mono" becomes -ac 1.
        job.audioChannels = "Mono";
        List<String> args = build(List.of(), List.of());
        assertEquals("22050", after(args, "-ar"));
        assertEquals("1", after(args, "-ac"));
    }

    @Test
    public void compressKeepsTheFormatAndSetsOnlyRatesAndSize() {
        // Compress mode with no output format omits -f, -vcodec and the input's -ss, sets only
        // rates and size, and ends with -y.
        job.compressEnabled = true;
        job.outputFormat = null;
        List<String> args = build(List.of("-ss", "00:00:01.000"), List.of());
        assertFalse(args.contains("-f") || args.contains("-ss") || args.contains("-vcodec"));
        assertEquals("500K", after(args, "-vb"));
        assertEquals("128K", after(args, "-ab"));
        assertEquals("-y", args.get(args.size() - 1));
    }

    @Test
    public void trimAndSpeedGoAroundTheInputAndIntoTheFilters() {
        // A speed factor of 2 gives setpts=(1/2.0)*PTS for the picture and atempo=2.0 for the
        // sound. The trim start stays in front of -i so that it applies to the input.
        job.speedEnabled = true;
        job.speedFactor = 2f;
        List<String> args = build(List.of("-ss", "00:00:01.000"), List.of("-t", "00:00:02.000"));
        assertEquals(0, args.indexOf("-ss"));
        assertTrue(args.indexOf("-ss") < args.indexOf("-i"));
        assertEquals("[0:v]setpts=(1/2.0)*PTS[out1]", after(args, "-filter_complex"));
        assertEquals("atempo=2.0", after(args, "-filter:a"));
        assertEquals("00:00:02.000", after(args, "-t"));
    }

    @Test
    public void cropDelogoAndOverlayChainTheirLabels() {
        job.cropEnabled = true;
        // Rect(10,20,110,220) becomes crop=100:200:10:20: width, height, left, top.
        job.cropArea = new Rect(10, 20, 110, 220);
        job.delogoEnabled = true;
        // Rect(0,0,50,30) becomes delogo x=1:y=1:w=48:h=28, pulled in by one pixel on each side.
        job.delogoArea = new Rect(0, 0, 50, 30);
        job.overlayEnabled = true;
        job.overlayPath = "/tmp/mark.png";
        // Position 4 gives W-w-20:H-h-20, the overlay 20 px in from the lower right corner. The
        // image is added as the last -i, and -map takes the final label [out3].
        job.overlayPosition = 4;
        List<String> args = build(List.of(), List.of());
        assertEquals("/tmp/mark.png", args.get(args.lastIndexOf("-i") + 1));
        assertEquals("[0:v]crop=100:200:10:20[out1], [out1]delogo=x=1:y=1:w=48:h=28[out2], [out2]overlay=W-w-20:H-h-20[out3]",
                after(args, "-filter_complex"));
        assertEquals("[out3]", after(args, "-map"));
    }

    @Test
    public void subtitlesBurnATempUtf8Copy() throws Exception {
        File srt = new File(context.getCacheDir(), "in.srt");
        try (FileWriter w = new FileWriter(srt)) {
            // CRLF line ends are written so the test can check that the burned copy at
            // tempFolder/sub.txt holds no \r.
            w.write("1\r\n00:00:00,000 --> 00:00:01,000\r\nHello\r\n");
        }
        job.subtitlesEnabled = true;
        job.subtitlePath = srt.getPath();
        // transposeMode 1 gives transpose=0, which comes first in the chain and is labelled [out1]
        // before subtitles.
        job.transposeMode = 1;
        List<String> args = build(List.of(), List.of());
        assertTrue(after(args, "-filter_complex").startsWith("[0:v]transpose=0[out1], [out1]subtitles=" + OutputPaths.tempFolder + "sub.txt:force_style="));
        assertFalse(new String(java.nio.file.Files.readAllBytes(new File(OutputPaths.tempFolder + "sub.txt").toPath())).contains("\r"));
    }
}
