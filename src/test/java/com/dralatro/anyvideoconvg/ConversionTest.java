/*
 * Robolectric tests that drive the conversion queue with real ffmpeg and ffprobe processes on the
 * host. Tasks are built as the convert screens would build them and added to the shared
 * OutputPaths.taskQueue. The tests then poll task flags (finished, failed, cancelled, converting,
 * executing) through AppHost.waitUntil while the main looper runs. Outputs are checked with
 * ffprobe and through the Records library screen, including its remove-all and its switch to the
 * audio folder. Each test begins with AppHost.start, which clears the static queue fields before
 * launching.
 */
package com.dralatro.anyvideoconvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.ConvertJob;
import unnamed.ConvertTask;
import unnamed.FormatOptions;
import unnamed.OutputPaths;

/** Conversion, compress output and the library: queued tasks become files through the service; the library lists them. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    /** A task as optionconvert queues it: the preset's defaults, as its spinners would pick them. */
    static ConvertTask presetTask(Context context, String input, int preset) {
        // Type 1 is the video route; the audio route, type 2, offers only Audio Only, so preset
        // indexes here refer to the video list.
        FormatOptions options = new FormatOptions();
        options.init(1, context);
        String format = options.formatNames.get(preset);
        options.applyFormat(format);
        ConvertJob job = new ConvertJob();
        job.inputPath = input;
        job.outputFormat = format;
        // fileType 2 marks an audio-only job and 1 a video job, matching the FileType extras the
        // screens pass.
        job.fileType = format.equals(context.getString(R.string.format_Audio_Only)) ? 2 : 1;
        job.videoCodec = options.videoCodec;
        job.videoSize = "320x240";                                    // what the size spinner writes for 240P
        job.frameRate = options.frameRate;
        job.videoBitrate = String.valueOf(options.videoBitrate);
        job.audioCodec = options.audioCodec;
        job.sampleRate = options.audioSampleRate;
        job.audioChannels = options.audioChannels;
        job.audioBitrate = options.audioBitrateValue;
        // The task takes metadata read from the real input file, so the file must exist before
        // this call.
        metadataRetriever retriever = new metadataRetriever();
        retriever.retrieveVideoInfo(input);
        return new ConvertTask(retriever, job, context);
    }

    /**
     * Returns one CSV line per stream, for example mp3,22050,1 for an audio stream or 160,120
     * inside a video line, which the tests search with contains; stderr is merged in, so errors
     * show in the returned text.
     */
    static String probe(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,width,height,sample_rate,channels",
                "-of", "csv=p=0", path).redirectErrorStream(true).start();
        // Reads all output before waitFor so ffprobe cannot stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /** The status line of the queue's first row, as the main screen shows it. */
    static String rowStatus(mainList main) {
        ListView list = main.findViewById(R.id.listConvert);
        // Returns an empty string while the list has no rows, so waitUntil keeps polling instead
        // of throwing.
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.centerText)).getText().toString();
    }

    @Test
    public void queuedTasksRunOneAfterAnotherAndTheLibraryListsTheOutputs() throws Exception {
        mainList main = AppHost.start();
        // The input goes into the temp folder that OutputPaths holds once the app has started.
        File clip = AppHost.makeMedia(new File(OutputPaths.tempFolder), "clip.mp4", 2);

        ConvertTask mp4 = presetTask(main, clip.getPath(), 4);         // MP4 Low quality
        ConvertTask audio = presetTask(main, clip.getPath(), 10);      // Audio Only
        audio.settings.audioCodec = "MP3";
        audio.settings.sampleRate = "22050";
        audio.settings.audioChannels = "Mono";
        ConvertJob zip = new ConvertJob();                            // as optionzip queues it
        zip.inputPath = clip.getPath();
        zip.compressEnabled = true;
        zip.videoSize = "160x120";
        zip.videoBitrate = "200";
        zip.audioBitrate = "64";
        metadataRetriever retriever = new metadataRetriever();
        retriever.retrieveVideoInfo(clip.getPath());
        ConvertTask compress = new ConvertTask(retriever, zip, main);
        // The test relies on the queue running these in the order added, so waiting on compress,
        // the last one, is meant to cover all three.
        OutputPaths.taskQueue.add(mp4);
        OutputPaths.taskQueue.add(audio);
        OutputPaths.taskQueue.add(compress);

        AppHost.waitUntil(() -> compress.finished, 120000);
        for (ConvertTask task : new ConvertTask[]{mp4, audio, compress}) {
            // The output path is the failure message, so a failed assertion names the file.
            assertFalse(task.outputPath, task.failed);
        }
        assertEquals(OutputPaths.videoOutputFolder + "clip.mp4", mp4.outputPath);
        assertEquals(OutputPaths.audioOutputFolder + "clip.MP3", audio.outputPath);   // the codec names the extension
        assertEquals(OutputPaths.videoOutputFolder + "clip_compress.mp4", compress.outputPath);
        // For an audio stream ffprobe prints codec, sample rate and channel count, so this checks
        // MP3 at 22050 Hz in mono.
        assertTrue(probe(audio.outputPath).contains("mp3,22050,1"));
        assertTrue(probe(compress.outputPath).contains("160,120"));
        // Polls because the row's status text may be updated after the task's finished flag is
        // set.
        AppHost.waitUntil(() -> rowStatus(main).equals(main.getString(R.string.convert_success)), 5000);

        // The click handler is called directly, so there is no view to pass.
        main.clickRecords(null);
        Records records = (Records) AppHost.open(shadowOf(main).getNextStartedActivity());
        ListView recordList = records.findViewById(R.id.mylistRecords);
        // Two rows, matching the two files in the video folder; the MP3 in the audio folder is not
        // among them, as the removal below also shows.
        assertEquals(2, recordList.getAdapter().getCount());
        shadowOf(recordList).performItemClick(0);
        // A tapped row hands its path on in the FileToAdd extra.
        assertTrue(shadowOf(records).getNextStartedActivity().getStringExtra("FileToAdd").startsWith(OutputPaths.videoOutputFolder + "clip"));

        records.clickRemoveAll(null);
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming remove-all deletes the listed video outputs and leaves the MP3 in the audio
        // folder.
        confirm.confirmButton.performClick();
        assertFalse(new File(mp4.outputPath).exists());
        assertFalse(new File(compress.outputPath).exists());
        assertTrue(new File(audio.outputPath).exists());
    }

    /** The check box the library shows on row i. */
    static int checkBox(ListView list, int i) {
        // Measures the list and lays it out in a 320x470 box so its rows exist as child views
        // before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list.getChildAt(i).findViewById(R.id.checkBox).getVisibility();
    }

    @Test
    public void libraryShowsItsCheckBoxesAndReachesTheOtherFolderWhenOneIsMissing() throws Exception {
        AppHost.start();
        File music = new File(OutputPaths.audioOutputFolder);
        AppHost.makeMedia(music, "song.mp3", 1);
        // File.delete removes a folder only when it is empty, so this also confirms the video
        // folder had no files; the library then starts without it.
        assertTrue(new File(OutputPaths.videoOutputFolder).delete());
        Records records = Robolectric.buildActivity(Records.class).setup().visible().get();
        // With the video folder gone, records stays null.
        assertEquals(null, records.records);

        // Switching to the audio folder lists the one song made above.
        records.clickSelectAudio(null);
        ListView recordList = records.findViewById(R.id.mylistRecords);
        assertEquals(1, recordList.getAdapter().getCount());
        // Check boxes stay hidden until select mode is turned on.
        assertEquals(View.GONE, checkBox(recordList, 0));
        records.clickSelect(null);
        assertEquals(View.VISIBLE, checkBox(recordList, 0));
    }

    @Test
    public void stopCancelsTheRunningTaskAndTheWaitingOnes() throws Exception {
        mainList main = AppHost.start();
        File clip = AppHost.makeMedia(new File(OutputPaths.tempFolder), "long.mp4", 60);
        // A 60 second clip with a slow preset keeps the first task busy long enough to stop it
        // mid-run.
        ConvertTask running = presetTask(main, clip.getPath(), 3);    // H.265 High quality: slow
        ConvertTask waiting = presetTask(main, clip.getPath(), 4);
        OutputPaths.taskQueue.add(running);
        OutputPaths.taskQueue.add(waiting);
        // Waits until the task is really encoding, so the stop hits a running task and not a
        // queued one.
        AppHost.waitUntil(() -> running.converting && running.executing, 30000);

        main.clickStop(null);
        AppHost.waitUntil(() -> running.finished, 30000);

        // A stopped task counts as both failed and cancelled, and its partial output is removed.
        assertTrue(running.failed && running.cancelled);
        assertFalse(new File(running.outputPath).exists());
        // The waiting task is marked cancelled and finished without ever converting.
        assertTrue(waiting.cancelled && waiting.finished && !waiting.converting);
        AppHost.waitUntil(() -> rowStatus(main).equals(main.getString(R.string.convert_cancelled)), 5000);
    }
}
