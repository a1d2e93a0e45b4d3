/*
 * Robolectric tests for optionconvert, the screen where conversion options are chosen before a
 * file is queued. Before each test, fresh temporary folders and a new queue replace the static
 * OutputPaths state, and isPremium is reset to false. Tests drive spinners, switches and picker
 * results, press Convert, then read the queued ConvertTask and the ffmpeg arguments it builds; two
 * of them also run ConversionThread directly and probe the output. A billing client wrapper
 * records purchase flows so the premium locks can be checked without a purchase. A final test
 * checks every preset's defaults against its own choice lists.
 */
package com.dralatro.anyvideoconvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.BillingClient;
import unnamed.BillingClientImpl;
import unnamed.BillingFlowParams;
import unnamed.ConversionThread;
import unnamed.ConvertListAdapter;
import unnamed.ConvertTask;
import unnamed.FormatOptions;
import unnamed.OutputPaths;

/** Conversion, batches and premium locks on the convert screen: options reach the queued task, batches, premium locks. */
@RunWith(RobolectricTestRunner.class)
public class OptionConvertTest {

    /**
     * Gives each test its own root for folders and media files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void queueAndFolders() throws Exception {
        queueAndFolders(dir);
    }

    /** Fresh folders, an unpaid user, and the queue as mainList creates it. */
    static void queueAndFolders(TemporaryFolder dir) throws Exception {
        // Trailing slash because output paths are built by appending a file name, as in
        // videoOutputFolder + "clip.mp4" in ConversionTest.
        OutputPaths.tempFolder = dir.newFolder("tmp") + "/";
        OutputPaths.videoOutputFolder = dir.newFolder("video") + "/";
        OutputPaths.audioOutputFolder = dir.newFolder("audio") + "/";
        // Every test starts as an unpaid user; the paying-user test sets this itself.
        OutputPaths.isPremium = false;
        // As mainList creates the queue.
        OutputPaths.conversionList = new ArrayList<>();
        // Tests read tasks both through taskQueue and through conversionList, so the adapter is
        // built over that same list.
        OutputPaths.taskQueue = new ConvertListAdapter(RuntimeEnvironment.getApplication(), R.layout.row, OutputPaths.conversionList);
    }

    static optionconvert open(Intent intent) throws InterruptedException {
        optionconvert screen = Robolectric.buildActivity(optionconvert.class, intent).setup().visible().get();
        // Runs queued main-looper work so lists filled after start are ready to read.
        idle();
        return screen;
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches by displayed text and throws if no item matches, so a missing option fails the test
     * instead of being skipped.
     */
    static void select(Spinner spinner, String item) throws InterruptedException {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                // Spinner selection callbacks are posted to the looper, so idle lets the screen
                // react before the next step.
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** The screen's billing client, noting the product of each purchase flow it starts. */
    static BillingClient notingPurchaseFlows(BillingClient client, List<String> products) {
        // The new client keeps the old one's purchases listener, so purchase results still reach
        // the screen; the caller must assign it to the screen's billingClient.
        return new BillingClientImpl(true, RuntimeEnvironment.getApplication(), ((BillingClientImpl) client).purchasesListener) {
            @Override
            public void launchBillingFlow(Activity activity, BillingFlowParams params) {
                // Records the product id before the real flow starts.
                products.add(params.skuDetails.getSku());
                super.launchBillingFlow(activity, params);
            }
        };
    }

    static List<String> arguments(ConvertTask task) {
        // Starts from an empty arguments list so the result holds only what this buildCommand call
        // produces.
        task.arguments = new ArrayList<>();
        task.buildCommand(new ArrayList<>(), new ArrayList<>());
        return task.arguments;
    }

    @Test
    public void presetAndOptionsReachTheQueuedTask() throws Exception {
        File clip = AppHost.makeMedia(dir.getRoot(), "clip.mp4", 3);
        File subtitles = dir.newFile("clip.srt");
        // A one-cue SRT file for the subtitle switch to burn in.
        Files.writeString(subtitles.toPath(), "1\n00:00:00,000 --> 00:00:01,000\nHello\n");
        optionconvert screen = open(new Intent(RuntimeEnvironment.getApplication(), optionconvert.class)
                .putExtra("FileToAdd", clip.getPath()).putExtra("FileType", 1));

        // The first preset's lists are filled on start; another preset refills them.
        assertEquals("H.264", screen.videoCodecSpinner.getSelectedItem().toString());
        // Choosing AVI refills codec, bitrate and size with that preset's defaults.
        select(screen.presetSpinner, screen.getString(R.string.format_Avi));
        assertEquals("MS-Mpeg4-V2", screen.videoCodecSpinner.getSelectedItem().toString());
        assertEquals("MP3", screen.audioCodecSpinner.getSelectedItem().toString());
        // The bitrate seek bar's maximum for this preset is 20000.
        assertEquals(20000, screen.bitrateSeekBar.getMax());
        assertEquals("1152", ((TextView) screen.findViewById(R.id.textVideoBitrate)).getText().toString());
        assertEquals("320x240", ((TextView) screen.findViewById(R.id.textVideoSize)).getText().toString());

        select(screen.videoCodecSpinner, "MPEG-4");
        select(screen.videoFpsSpinner, "15");
        select(screen.audioFrequencySpinner, "22050");
        select(screen.audioChannelSpinner, "Mono");
        // Position 2 of the rotation list; the arguments below show it as transpose=1.
        screen.transposeSpinner.setSelection(2);
        // The subtitle comes back from the file chooser.
        screen.clickSubtitlePick(null);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The result goes straight to onActivityResult with the chooser's own request code.
        screen.onActivityResult(chooser.requestCode, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(FileChooserActivity.W, new ArrayList<>(List.of(subtitles))));
        assertEquals(subtitles.getPath(), ((EditText) screen.findViewById(R.id.editTextSubtitle)).getText().toString());
        ((Switch) screen.findViewById(R.id.switchSubtitle)).setChecked(true);
        ((Switch) screen.findViewById(R.id.switchCropImage)).setChecked(true);
        ((Switch) screen.findViewById(R.id.switchwatermarkRemover)).setChecked(true);
        // Polls until both crop views have a rectangle before reading or moving them.
        AppHost.waitUntil(() -> screen.cropper.cropView.getCropRect() != null
                && screen.watermarkRemover.cropView.getCropRect() != null, 20000);
        // The crop box keeps the source's 4:3 and starts on the whole frame.
        assertEquals(new Rect(0, 0, 320, 240), screen.cropper.cropView.getCropRect());
        // The box from 40,30 to 200,150 shows up below as crop=160:120:40:30, width and height
        // first.
        screen.cropper.cropView.setCropRect(new Rect(40, 30, 200, 150));
        // The box from 10,10 to 60,40 becomes delogo=x=11:y=11:w=48:h=28, inset by one pixel on
        // every side.
        screen.watermarkRemover.cropView.setCropRect(new Rect(10, 10, 60, 40));
        // Trim 0.5 s to 2.5 s at 1.5x speed with the trimmer's own buttons.
        ((Switch) screen.findViewById(R.id.switchTrimmer)).setChecked(true);
        AppHost.waitUntil(() -> screen.trimmer.rangeBar != null, 20000);
        // Each click moves a bound by 100 ms: five give a start of 500 ms and take the 3 second
        // clip's end to 2500 ms, as asserted below.
        for (int i = 0; i < 5; i++) {
            screen.findViewById(R.id.btnStartMore).performClick();
            screen.findViewById(R.id.btnEndLess).performClick();
        }
        // Opens the speed control; a progress of 75 gives 1.5x, seen below as setpts=(1/1.5)*PTS
        // and atempo=1.5.
        screen.findViewById(R.id.extraButtonSpeed).performClick();
        ((android.widget.SeekBar) screen.findViewById(R.id.seekSpeed)).setProgress(75);

        // The folder picker's answer becomes the output folder.
        screen.clickPick(null);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The folder button opens DirectoryPicker; its chosenDir extra becomes the output folder,
        // as the output path below shows.
        assertEquals(com.dralatro.anyvideoconvg.directorypicker.DirectoryPicker.class.getName(), picker.intent.getComponent().getClassName());
        File picked = dir.newFolder("picked");
        screen.onActivityResult(picker.requestCode, android.app.Activity.RESULT_OK, new Intent().putExtra("chosenDir", picked.getPath()));

        screen.findViewById(R.id.fab).performClick();
        idle();

        // No ad is ever loaded, so Convert queues at once and the screen closes.
        assertTrue(screen.isFinishing());
        assertNull(screen.interstitialAd);
        assertEquals(1, OutputPaths.taskQueue.getCount());
        ConvertTask task = OutputPaths.taskQueue.getItem(0);
        assertEquals(clip.getPath(), task.settings.inputPath);
        // Checks the built command without running it: video and audio codecs, bitrates, size,
        // rate, channels and the filter chain.
        String args = String.join(" ", arguments(task));
        assertTrue(args, args.contains("-vcodec mpeg4 -vb 1152K"));
        assertTrue(args, args.contains("-s 320x240 -r 15"));
        assertTrue(args, args.contains("-acodec libmp3lame -ab 128K"));
        assertTrue(args, args.contains("-ar 22050 -ac 1"));
        // Filters are chained through the labels out1, out2 and so on: rotation, then crop, then
        // delogo, then subtitles.
        assertTrue(args, args.contains("[0:v]transpose=1[out1], [out1]crop=160:120:40:30[out2], [out2]delogo=x=11:y=11:w=48:h=28[out3], [out3]subtitles="));
        assertTrue(args, args.contains("[out4]setpts=(1/1.5)*PTS[out5]") && args.contains("-filter:a atempo=1.5"));
        assertEquals(500, task.settings.startMs);
        assertEquals(2500, task.settings.endMs);

        // The engine's run gives the file with those options.
        new ConversionThread(task).run();
        assertFalse(task.failed);
        assertEquals(picked.getPath() + "/clip.avi", task.outputPath);
        // The 500 ms trim start is placed before -i as 00:00:00.500.
        assertTrue(String.join(" ", task.arguments).startsWith("-ss 00:00:00.500 -noautorotate -i " + clip.getPath()));
        String streams = ConversionTest.probe(task.outputPath);
        assertTrue(streams, streams.contains("mpeg4,320,240") && streams.contains("mp3,22050,1"));
    }

    @Test
    public void batchModeQueuesOneTaskPerFile() throws Exception {
        File first = AppHost.makeMedia(dir.getRoot(), "first.mp4", 1);
        File second = AppHost.makeMedia(dir.getRoot(), "second.mp4", 1);
        // The middle path has no extension; the file count of 2 and the two queued tasks show it
        // is left out.
        ArrayList<String> files = new ArrayList<>(List.of(first.getPath(), dir.getRoot() + "/noextension", second.getPath()));
        optionconvert screen = open(new Intent(RuntimeEnvironment.getApplication(), optionconvert.class)
                .putExtra("FileType", 1).putExtra("batchmode", 1).putExtra("batchPath", "").putStringArrayListExtra("batchList", files));

        assertEquals("2 " + screen.getString(R.string.filestoconvert), ((TextView) screen.findViewById(R.id.textFileName)).getText().toString());
        // In batch mode the screen hides card3.
        assertEquals(View.GONE, screen.findViewById(R.id.card3).getVisibility());
        select(screen.presetSpinner, screen.getString(R.string.format_mp4));
        screen.goConvert(null);
        // Polls for the screen to close rather than checking right away.
        AppHost.waitUntil(screen::isFinishing, 10000);

        assertEquals(2, OutputPaths.taskQueue.getCount());
        assertEquals(first.getPath(), OutputPaths.taskQueue.getItem(0).settings.inputPath);
        assertEquals(second.getPath(), OutputPaths.taskQueue.getItem(1).settings.inputPath);
        for (ConvertTask task : OutputPaths.conversionList) {
            assertEquals(screen.getString(R.string.format_mp4), task.settings.outputFormat);
            // Batch tasks carry no trim end.
            assertEquals(0, task.settings.endMs);
            assertNotNull(task.retriever);
        }
        // Each task has its own settings object, so changing one task's options leaves the other's
        // alone.
        assertFalse(OutputPaths.taskQueue.getItem(0).settings == OutputPaths.taskQueue.getItem(1).settings);
    }

    @Test
    public void premiumLocksHoldForAUserWhoHasNotPaid() throws Exception {
        File clip = AppHost.makeMedia(dir.getRoot(), "clip.mp4", 1);
        optionconvert screen = open(new Intent(RuntimeEnvironment.getApplication(), optionconvert.class)
                .putExtra("FileToAdd", clip.getPath()).putExtra("FileType", 1));

        Switch adder = screen.findViewById(R.id.switchwatermarkAdder);
        // For an unpaid user the switch springs back off, its panel stays hidden and a dialog is
        // shown.
        adder.setChecked(true);
        assertFalse(adder.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.LinearWatermarkAdder).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());

        select(screen.videoSizeSpinner, "1080P");
        // 1080P is locked, so the spinner falls back to 640P, whose size reads 854x640.
        assertEquals("640P", screen.videoSizeSpinner.getSelectedItem().toString());
        assertEquals("854x640", ((TextView) screen.findViewById(R.id.textVideoSize)).getText().toString());
        // Buy now starts the store's purchase flow for "premium"; the user cancels it.
        List<String> flows = new ArrayList<>();
        // Swapped in after the lock dialog opens and before Buy now is pressed, so the flow goes
        // through the noting client.
        screen.billingClient = notingPurchaseFlows(screen.billingClient, flows);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("premium"), flows);
        // Cancelling leaves isPremium false, so the locks still hold.
        assertFalse(OutputPaths.isPremium);
        select(screen.videoSizeSpinner, "1080P");
        assertEquals("640P", screen.videoSizeSpinner.getSelectedItem().toString());
        select(screen.audioBitrateSpinner, "320");
        // 320 is locked as well, and the spinner goes back to 128.
        assertEquals("128", screen.audioBitrateSpinner.getSelectedItem().toString());

        // A preset whose defaults are locked falls back to the free ones.
        select(screen.presetSpinner, screen.getString(R.string.format_h264_high_quality));
        assertEquals("640P", screen.videoSizeSpinner.getSelectedItem().toString());
        assertEquals("128", screen.audioBitrateSpinner.getSelectedItem().toString());
    }

    @Test
    public void aPayingUsersWatermarkReachesTheTask() throws Exception {
        OutputPaths.isPremium = true;                                 // test-only: as a purchase would
        File clip = AppHost.makeMedia(dir.getRoot(), "clip.mp4", 3);
        File logo = new File(dir.getRoot(), "logo.png");
        // Makes a 40x20 red PNG with ffmpeg to use as the watermark image; exit code 0 means it
        // was written.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "color=red:s=40x20",
                "-frames:v", "1", logo.getPath()).start().waitFor());
        optionconvert screen = open(new Intent(RuntimeEnvironment.getApplication(), optionconvert.class)
                .putExtra("FileToAdd", clip.getPath()).putExtra("FileType", 1));

        ((Switch) screen.findViewById(R.id.switchwatermarkAdder)).setChecked(true);
        AppHost.waitUntil(() -> screen.watermarkAdder.original != null, 20000);
        // Turning the switch on asks for an image through a chooser intent.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The picked image comes back as a file URI under the screen's watermarkImageRequest code.
        screen.onActivityResult(optionconvert.watermarkImageRequest, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(logo)));
        AppHost.waitUntil(() -> screen.watermarkAdder.watermark != null, 20000);
        screen.findViewById(R.id.radioButtonBottomRight).performClick();
        screen.goConvert(null);

        ConvertTask task = OutputPaths.taskQueue.getItem(0);
        assertTrue(task.settings.overlayEnabled);
        // Bottom-right is overlay position 4, drawn 20 px in from the right and bottom edges as
        // overlay=W-w-20:H-h-20.
        assertEquals(4, task.settings.overlayPosition);
        // overlayPath names a non-empty file that the command takes as a second input.
        assertTrue(new File(task.settings.overlayPath).length() > 0);
        String args = String.join(" ", arguments(task));
        assertTrue(args, args.contains("-i " + task.settings.overlayPath) && args.contains("[0:v]overlay=W-w-20:H-h-20[out1]"));
        new ConversionThread(task).run();
        assertFalse(task.failed);
        assertTrue(new File(task.outputPath).length() > 0);
    }

    @Test
    public void everyPresetsDefaultsAreAmongItsChoices() {
        FormatOptions options = new FormatOptions();
        // Type 1, the video route, offers every preset.
        options.init(1, RuntimeEnvironment.getApplication());
        String audioOnly = RuntimeEnvironment.getApplication().getString(R.string.format_Audio_Only);
        for (String format : new ArrayList<>(options.formatNames)) {
            options.applyFormat(format);
            // Audio Only has no video defaults to check.
            if (!format.equals(audioOnly)) {
                assertTrue(format, options.videoCodecs.contains(options.videoCodec));
                assertTrue(format, options.videoSizes.contains(options.videoSize));
                assertTrue(format, options.frameRates.contains(options.frameRate));
                // Bitrate is a number, so it is compared with the preset's maximum instead of
                // being looked up in a list.
                assertTrue(format, options.videoBitrate <= options.maxBitrate);
            }
            assertTrue(format, options.audioCodecs.contains(options.audioCodec));
            assertTrue(format, options.sampleRates.contains(options.audioSampleRate));
            assertTrue(format, options.audioChannelModes.contains(options.audioChannels));
            assertTrue(format, options.audioBitrates.contains(options.audioBitrateValue));
            // Every preset must give a file extension for its default audio codec.
            assertFalse(format, FormatOptions.getExtension(format, options.audioCodec, RuntimeEnvironment.getApplication()).isEmpty());
        }
        // An audio file is offered Audio Only alone.
        options.init(2, RuntimeEnvironment.getApplication());
        assertEquals(List.of(audioOnly), options.formatNames);
    }
}
