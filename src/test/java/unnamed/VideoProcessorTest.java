package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralatro.anyvideoconvg.trimvideo.EditingToolsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules of the ffmpeg commands that the editing tools rest on. */
@RunWith(RobolectricTestRunner.class)
public class VideoProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File clip;
    final VideoProcessor processor = new VideoProcessor();

    @Before
    public void setUp() throws Exception {
        OutputPaths.tempFolder = tmp.newFolder("tmp").getPath() + "/";
        clip = EditingToolsTest.ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=2",
                "-f", "lavfi", "-i", "sine=duration=2", "-pix_fmt", "yuv420p", "clip.mp4");
    }

    @After
    public void tearDown() {
        // what a screen's handler does once it has seen the end, so the next screen does not
        VideoProcessor.finished = false;
    }

    @Test
    public void replacingTheSoundKeepsOnlyTheAddedTrackEvenOnAShortSpan() throws Exception {
        File silence = EditingToolsTest.ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "anullsrc=duration=3", "silence.mp3");
        String out = tmp.getRoot() + "/replaced.mp4";
        assertEquals(1, processor.trimAndMixAudio(clip.getPath(), silence.getPath(), out, 1f, 1f, 500, 2000, 0, 3000, false));
        assertTrue(processor.commandArgs.get(processor.commandArgs.indexOf("-filter_complex") + 1).contains("afade=out:st=0:"));
        // the clip's own tone is gone: what is left is the silent track
        assertTrue(EditingToolsTest.run("ffmpeg", "-i", out, "-af", "volumedetect", "-f", "null", "-").contains("max_volume: -91"));
        assertEquals(1.5, Double.parseDouble(EditingToolsTest.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out)), 0.15);
    }

    @Test
    public void mixingOverTheWholeClipCutsOnlyTheAddedTrack() throws Exception {
        File tone = EditingToolsTest.ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "sine=frequency=1000:duration=3", "tone.mp3");
        String out = tmp.getRoot() + "/mixed.mp4";
        // a video end of 0 is the whole clip; the added track runs from 0 to 1.5 s
        assertEquals(1, processor.trimAndMixAudio(clip.getPath(), tone.getPath(), out, 1f, 1f, 0, 0, 0, 1500, true));
        String audio = EditingToolsTest.run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=duration", "-of", "csv=p=0", out);
        assertEquals(1.5, Double.parseDouble(audio), 0.15);
    }

    @Test
    public void reverseWithSoundKeepsThePictureAtTheSpeedThatAtempoTakes() throws Exception {
        String out = tmp.getRoot() + "/reversed.mp4";
        assertEquals(1, processor.reverseVideo(RuntimeEnvironment.getApplication(), 0, 2000, clip.getPath(), out, true, 3.0f, "80x60", 300, true, -1, -1));
        assertTrue(processor.commandArgs.containsAll(Arrays.asList("setpts=(1/2.0)*PTS,reverse", "atempo=2.0,areverse", "-s", "80x60", "300K")));
        // twice as fast, picture and sound alike (the picture keeps the clip's 10 fps, so it may end a frame or two later)
        String[] durations = EditingToolsTest.run("ffprobe", "-v", "error", "-show_entries", "stream=duration", "-of", "csv=p=0", out).split("\n");
        assertEquals(1.0, Double.parseDouble(durations[0]), 0.25);
        assertEquals(1.0, Double.parseDouble(durations[1]), 0.1);
        assertFalse(VideoProcessor.failed);
    }

    @Test
    public void mp3BitrateSampleRateAndChannelRules() {
        processor.commandArgs = new ArrayList<>();
        processor.addAudioBitrate(0, 12, 3);      // CBR: the 13th bitrate
        processor.addAudioBitrate(0, 40, 3);      // an unknown index falls back to 128 kbit/s
        processor.addAudioBitrate(1, 7, 4);       // VBR: the quality, whatever the bitrate index
        processor.addSampleRate(0);               // the source's rate: nothing
        processor.addSampleRate(8);
        processor.addAudioChannels(0);            // the source's channels: nothing
        processor.addAudioChannels(2);
        assertEquals(Arrays.asList("-ab", "320000", "-ab", "128000", "-qscale:a", "4", "-ar", "48000", "-ac", "2"), processor.commandArgs);
    }

    @Test
    public void aFailedRunReportsFailureAndLeavesNoFile() {
        String out = tmp.getRoot() + "/none.mp4";
        assertEquals(0, processor.trimVideo(0, 1000, tmp.getRoot() + "/missing.mp4", out, false));
        assertTrue(VideoProcessor.failed && VideoProcessor.finished);
        assertFalse(new File(out).exists());
    }

    @Test
    public void aGifOfOneLoopPlaysOnceAndKeepsEveryFrame() throws Exception {
        String out = tmp.getRoot() + "/once.gif";
        // frame rate index 4 is 5 fps; loop index 1 is "once"
        assertEquals(1, processor.extractFrames(RuntimeEnvironment.getApplication(), 0, 1000, clip.getPath(), out, 4, "80x60", 1, 1));
        assertFalse(new String(Files.readAllBytes(new File(out).toPath()), StandardCharsets.ISO_8859_1).contains("NETSCAPE2.0"));
        assertEquals("5", EditingToolsTest.run("ffprobe", "-v", "error", "-count_frames", "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", out));
        assertEquals(0, new File(OutputPaths.tempFolder).list().length);   // the frames are removed
    }
}
