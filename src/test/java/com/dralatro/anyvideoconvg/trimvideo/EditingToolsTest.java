/*
 * Runs each editing screen on a real clip and checks the written file with ffprobe and ffmpeg, so
 * both tools must be on the PATH. The clip grows brighter with each frame, so lumas() shows which
 * frames a result holds and in what order. Each test opens a tool with open() as mediainfo would,
 * moves the span with the step buttons and starts the job. result() then waits for the screen to
 * finish and returns the intent carrying resultExtraction and fileOut. Failures and cancels also
 * come back as RESULT_OK, with resultExtraction 0.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.AppHost;
import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.videoEditor.addAudioActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.WaveformSeekBar;

/** Each editing tool, opened as mediainfo opens it, makes its file from the chosen span and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class EditingToolsTest {

    /**
     * A fresh folder per test, deleted afterwards, so the output folders start empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The 3 s clip most tests edit, remade before each test.
     */
    File clip;

    @Before
    public void setUp() throws Exception {
        // as launchScreenActivity.prepareStorage sets them
        OutputPaths.videoOutputFolder = tmp.newFolder("Documents").getPath() + "/";
        OutputPaths.audioOutputFolder = tmp.newFolder("Music").getPath() + "/";
        OutputPaths.tempFolder = tmp.newFolder("tmp").getPath() + "/";
        // Made after the folders exist, in the temporary root rather than an output folder, so
        // tests that count output files see only results.
        clip = clip("clip.mp4", 3);
    }

    /** A video whose brightness grows with its frame number (25 fps, a key frame each second), with a 440 Hz tone. */
    File clip(String name, int seconds) throws Exception {
        // geq sets frame N's luma to min(255, N*3), so brightness rises until frame 85, where 3 ×
        // 85 = 255. -g 25 puts a key frame every 25 frames, one each second.
        return ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "color=c=black:s=320x240:r=25:d=" + seconds + ",geq=lum='min(255,N*3)':cb=128:cr=128",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-g", "25", "-pix_fmt", "yuv420p", "-preset", "ultrafast", name);
    }

    /** Runs ffmpeg with these arguments; the last one is the name of the file it makes in dir. */
    public static File ffmpeg(File dir, String... args) throws Exception {
        // Five fixed arguments come first, then the caller's. The last one is swapped for its full
        // path in dir.
        String[] cmd = new String[args.length + 5];
        System.arraycopy(new String[]{"ffmpeg", "-nostdin", "-loglevel", "error", "-y"}, 0, cmd, 0, 5);
        System.arraycopy(args, 0, cmd, 5, args.length);
        File out = new File(dir, args[args.length - 1]);
        cmd[cmd.length - 1] = out.getPath();
        // A failed ffmpeg run fails the test here rather than throwing.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /**
     * extras[0] is required and becomes FileToAdd. A second value becomes FileToAddAudio, which
     * addAudioActivity reads for its audio track.
     */
    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("FileToAdd", extras[0]);
        if (extras.length > 1) {
            intent.putExtra("FileToAddAudio", extras[1]);
        }
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Clicks run back to back without idling the looper, one step of the span per click.
     */
    static void click(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
    }

    /** Waits for the tool to finish and returns what it hands back to mediainfo. */
    static Intent result(Activity a) throws InterruptedException {
        // The tool finishes itself once its ffmpeg job ends, so this waits up to 120 s. A failed
        // job still returns RESULT_OK.
        AppHost.waitUntil(a::isFinishing, 120000);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    /**
     * Returns merged stdout and stderr, trimmed and decoded with the default charset; the exit
     * status is ignored.
     */
    public static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    static String probe(String path, String entries) throws Exception {
        // csv=p=0 prints only the values, comma-separated, one line per stream. A video with sound
        // gives, for example, "h264\naac,2".
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path);
    }

    static double duration(String path) throws Exception {
        // Throws NumberFormatException if ffprobe prints anything other than one number.
        return Double.parseDouble(probe(path, "format=duration"));
    }

    /** The brightness of each frame, in order, one byte a frame: a clip's frame 25 gives 62, each frame about 4 more, up to 255. */
    static byte[] lumas(String path) throws Exception {
        // Scales every frame to one gray pixel. passthrough keeps each decoded frame without
        // dropping or repeating any, so the output has one byte per frame.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", path, "-fps_mode", "passthrough", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        byte[] out = p.getInputStream().readAllBytes();
        p.waitFor();
        return out;
    }

    @Test
    public void trimKeepsTheChosenSpan() throws Exception {
        trimActivity trim = open(trimActivity.class, clip.getPath());
        // Ten steps move the start to 1.00 s, so one step is 0.1 s. Five steps off the end leave 3
        // − 0.5 = 2.5 s, giving a 1.5 s result.
        click(trim, R.id.btnStartMore, 10);
        click(trim, R.id.btnEndLess, 5);
        assertEquals("00:00:01.00", ((TextView) trim.findViewById(R.id.startVideoPosition)).getText().toString());
        click(trim, R.id.extraButton, 1);

        Intent back = result(trim);
        assertEquals(1, back.getIntExtra("resultExtraction", 0));
        String out = back.getStringExtra("fileOut");
        // The trimmed video goes to the video folder as the source name plus _Trim.
        assertEquals(OutputPaths.videoOutputFolder + "clip_Trim.mp4", out);
        assertEquals(1.5, duration(out), 0.1);
        assertEquals(62, lumas(out)[0] & 0xff, 4);                    // starts at frame 25
    }

    @Test
    public void trimOfAnAudioFileGoesToTheAudioFolder() throws Exception {
        // 3 s of tone with no video stream.
        File song = ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "sine=duration=3", "song.mp3");
        trimActivity trim = open(trimActivity.class, song.getPath());
        // Ten steps off the end leave 0 to 2 s. The menu item starts the job instead of the extra
        // button.
        click(trim, R.id.btnEndLess, 10);
        shadowOf(trim).clickMenuItem(R.id.menuTrimNow);

        String out = result(trim).getStringExtra("fileOut");
        assertEquals(OutputPaths.audioOutputFolder + "song_Trim.mp3", out);
        assertEquals(2.0, duration(out), 0.1);
    }

    @Test
    public void extractMp3ConvertsWithTheDialogsOptions() throws Exception {
        extractMP3Activity mp3 = open(extractMP3Activity.class, clip.getPath());
        // Five steps move the start to 0.5 s, so the result should last 2.5 s.
        click(mp3, R.id.btnStartMore, 5);
        click(mp3, R.id.extraButton, 1);                              // AAC source: the options dialog opens

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // btnoption reveals the advanced options; choosing VBR swaps in the VBR bitrate spinner.
        dialog.findViewById(R.id.btnoption).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutoption).getVisibility());
        dialog.findViewById(R.id.radioButtonVBR).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.spinnerAudioBitrateVBR).getVisibility());
        ((Spinner) dialog.findViewById(R.id.spinnerAudioFrequency)).setSelection(4);    // 22050 Hz
        ((Spinner) dialog.findViewById(R.id.spinnerAudioChannel)).setSelection(1);      // mono
        // Spinner choices reach the activity through their listeners after layout, so the test
        // polls the fields instead of reading them at once.
        AppHost.waitUntil(() -> mp3.channelMode == 1 && mp3.frequencyIndex == 4, 5000);
        EditText title = dialog.findViewById(R.id.editTitle);
        assertEquals("clip", title.getText().toString());
        title.setText("my/song?");
        // The title field drops "/" and "?" as they are typed, so they cannot become part of the
        // output path.
        assertEquals("mysong", title.getText().toString());               // no path characters in a title
        dialog.findViewById(R.id.btnConvert).performClick();

        Intent back = result(mp3);
        assertEquals(1, back.getIntExtra("resultExtraction", 0));
        String out = back.getStringExtra("fileOut");
        assertEquals(OutputPaths.audioOutputFolder + "mysong.mp3", out);
        // The output has the 22050 Hz mono choice from the dialog, encoded as MP3.
        assertEquals("mp3,22050,1", probe(out, "stream=codec_name,sample_rate,channels"));
        assertEquals(2.5, duration(out), 0.15);
    }

    @Test
    public void extractMp3CanKeepTheSourceFormat() throws Exception {
        extractMP3Activity mp3 = open(extractMP3Activity.class, clip.getPath());
        // The source audio is AAC, so the dialog opens. btnKeep skips re-encoding and writes
        // clip.aac.
        click(mp3, R.id.extraButton, 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnKeep).performClick();

        String out = result(mp3).getStringExtra("fileOut");
        assertEquals(OutputPaths.audioOutputFolder + "clip.aac", out);
        assertEquals("aac", probe(out, "stream=codec_name"));
    }

    @Test
    public void extractGifMakesAnAnimatedGifOfTheSpan() throws Exception {
        extractGIFActivity gif = open(extractGIFActivity.class, clip.getPath());
        // Ten steps off the end leave 0 to 2 s.
        click(gif, R.id.btnEndLess, 10);
        click(gif, R.id.extraButton, 1);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerFrameRate)).setSelection(6);        // 8 fps
        ((Spinner) dialog.findViewById(R.id.spinnerVideoSizePreset)).setSelection(0);  // same as original
        // Waits until both spinner choices have reached the activity before reading the size
        // label.
        AppHost.waitUntil(() -> gif.frameRateIndex == 6 && gif.sizeIndex == 0, 5000);
        assertEquals("320x240", ((TextView) dialog.findViewById(R.id.textVideoSize)).getText().toString());
        dialog.findViewById(R.id.dialogButtonOK).performClick();

        Intent back = result(gif);
        assertEquals(2, back.getIntExtra("resultExtraction", 0));     // mediainfo opens gifViewer
        String out = back.getStringExtra("fileOut");
        assertEquals(OutputPaths.videoOutputFolder + "clip.gif", out);
        assertEquals("gif,320,240", probe(out, "stream=codec_name,width,height"));
        byte[] frames = lumas(out);
        // 2 s at 8 fps gives 16 frames.
        assertEquals(16, frames.length);                              // 2 s at 8 fps
        assertTrue((frames[15] & 0xff) > (frames[0] & 0xff) + 100);  // it plays forward
        // Temporary frame images are removed once the GIF is built.
        assertFalse(new File(OutputPaths.tempFolder + "frame0001.bmp").exists());
    }

    @Test
    public void aGifOfTenSecondsOrMoreAsksFirst() throws Exception {
        // An 11 s span makes the tool warn before building a long GIF; confirming leads on to the
        // options dialog.
        extractGIFActivity gif = open(extractGIFActivity.class, clip("long.mp4", 11).getPath());
        click(gif, R.id.extraButton, 1);
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gif.getString(R.string.msgduration), warning.contentText.getText().toString());
        warning.confirmButton.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void reverseWritesTheSpanBackwardsWithoutSound() throws Exception {
        reverseActivity reverse = open(reverseActivity.class, clip.getPath());
        // Ten steps move the start to 1 s, leaving frames 25 to 74 of the 75 in 3 s at 25 fps.
        click(reverse, R.id.btnStartMore, 10);
        ((Spinner) reverse.findViewById(R.id.spinnerVideoSizePreset)).setSelection(2);  // 240P
        // The preset reaches the activity through the spinner's listener, hence the wait.
        AppHost.waitUntil(() -> reverse.presetIndex == 2, 5000);
        // The 240P preset keeps the clip's own 320x240.
        assertEquals("320x240", ((TextView) reverse.findViewById(R.id.textVideoSize)).getText().toString());
        ((android.widget.CheckBox) reverse.findViewById(R.id.checkBoxAudioInclude)).setChecked(false);
        shadowOf(reverse).clickMenuItem(R.id.menuReverseNow);

        Intent back = result(reverse);
        assertEquals(1, back.getIntExtra("resultExtraction", 0));
        String out = back.getStringExtra("fileOut");
        assertEquals(OutputPaths.videoOutputFolder + "clip_reverse.mp4", out);
        assertEquals("h264,320,240", probe(out, "stream=codec_name,width,height"));
        byte[] frames = lumas(out);
        assertEquals(50, frames.length);                              // frames 25 to 74
        assertEquals(255, frames[0] & 0xff, 4);                       // frame 74
        assertEquals(62, frames[49] & 0xff, 4);                       // frame 25
        // Temporary trim files in the temp folder are gone when the job ends.
        assertEquals(0, new File(OutputPaths.tempFolder).list((d, n) -> n.contains("_tmptrim")).length);
    }

    @Test
    public void aToolOpenedWithoutAFileClosesWithAMessage() {
        for (Class<? extends Activity> tool : List.of(trimActivity.class, extractMP3Activity.class, reverseActivity.class)) {
            // Built with no intent, so there is no FileToAdd. Each listed tool must finish during
            // setup and show the errorFile toast.
            Activity screen = Robolectric.buildActivity(tool).setup().get();
            assertTrue(tool.getName(), screen.isFinishing());
            assertEquals(screen.getString(R.string.errorFile), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFileWithoutExtensionEndsWithTheFailureResult() throws Exception {
        File bare = new File(tmp.getRoot(), "bare");
        // A copy with no extension in its name.
        Files.copy(clip.toPath(), bare.toPath());
        reverseActivity reverse = open(reverseActivity.class, bare.getPath());
        reverse.confirmReverse();
        // The default of 1 keeps the check from passing when the extra is missing.
        assertEquals(0, result(reverse).getIntExtra("resultExtraction", 1));

        // -f mp3 forces the format, because the name has no extension from which ffmpeg could
        // infer it.
        File song = ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "sine=duration=2", "-f", "mp3", "song");
        extractMP3Activity mp3 = open(extractMP3Activity.class, song.getPath());
        // The source is already MP3, so the job starts without the options dialog.
        click(mp3, R.id.extraButton, 1);                              // MP3 source: no dialog
        assertEquals(0, result(mp3).getIntExtra("resultExtraction", 1));
    }

    @Test
    public void cancelStopsFfmpegAndLeavesNoFile() throws Exception {
        // A 30 s clip keeps the reverse job running long enough to be cancelled mid-way.
        reverseActivity reverse = open(reverseActivity.class, clip("long.mp4", 30).getPath());
        reverse.confirmReverse();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();   // 10 s or more asks first
        // Waits until the task is running the command that contains -vb, so the cancel hits a live
        // ffmpeg run.
        AppHost.waitUntil(() -> reverse.trimTask.running && reverse.trimTask.commandArgs.contains("-vb"), 30000);
        SweetAlertDialog progress = reverse.progressDialog;
        progress.cancelButton.performClick();

        assertFalse(progress.isShowing());
        // A cancelled job returns 0, leaves no output file and leaves the video folder empty.
        assertEquals(0, result(reverse).getIntExtra("resultExtraction", 1));
        assertFalse(new File(reverse.outputPath).exists());
        assertEquals(0, new File(OutputPaths.videoOutputFolder).list().length);
    }

    @Test
    public void addAudioMixesThePickedTrackIntoTheVideo() throws Exception {
        // A 5 s mono 1 kHz tone as the added track.
        File song = ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "sine=frequency=1000:duration=5", "-ac", "1", "song.mp3");
        addAudioActivity add = open(addAudioActivity.class, clip.getPath());
        click(add, R.id.extraButton, 1);                              // pick the audio
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        // After the pick, the track's end position becomes its length, 5000 ms, within 100 ms.
        assertEquals(5000, add.audioTrim.endPosition, 100);
        // A step back on either end, then that handle dragged back: the label follows the handle.
        WaveformSeekBar<Double> trackBar = add.audioTrim.rangeBar;
        click(add, R.id.btnStartMoreAuioTrackControl, 5);             // audio from 0.5 s
        click(add, R.id.btnStartLessAuioTrackControl, 1);
        // Calls the range listener directly, as a drag would. The start label must follow the
        // handle at 0.5 s and show 500 ms.
        trackBar.rangeListener.onRangeChanged(trackBar, 0.5, add.audioTrim.endPosition / 1000.0);
        assertEquals(MediaUtils.formatHundredths(500), add.audioTrim.startLabel.getText().toString());
        trackBar.rangeListener.onRangeChanged(trackBar, 0.5, 4.0);
        click(add, R.id.btnEndLessAuioTrackControl, 1);
        trackBar.rangeListener.onRangeChanged(trackBar, 0.5, 4.0);
        // After one step back on the end, a drag to 4.0 s must again set the end label, to 4000
        // ms.
        assertEquals(MediaUtils.formatHundredths(4000), add.audioTrim.endLabel.getText().toString());

        click(add, R.id.btnEndLess, 10);                              // video 0-2 s
        ((SeekBar) add.findViewById(R.id.seekAudioTrackVolume)).setProgress(50);
        assertEquals(0.5f, add.audioTrim.volumeSound, 0.001);
        shadowOf(add).clickMenuItem(R.id.menuAddAudioNow);

        Intent back = result(add);
        assertEquals(1, back.getIntExtra("resultExtraction", 0));
        String out = back.getStringExtra("fileOut");
        assertEquals(OutputPaths.videoOutputFolder + "clip_audio.mp4", out);
        // The result has an h264 video stream and a two-channel AAC stream, even though the picked
        // track is mono.
        assertEquals("h264\naac,2", probe(out, "stream=codec_name,channels"));
        // The video span of 0 to 2 s, not the audio track, sets the result's length.
        assertEquals(2.0, duration(out), 0.15);
    }
}
