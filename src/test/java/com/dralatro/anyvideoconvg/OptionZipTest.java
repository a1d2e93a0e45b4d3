/*
 * Tests drive the compress screen under Robolectric. It is rebuilt before each test on a generated
 * clip, and the tests read its widgets back. One test picks size, bitrates and rotation, taps the
 * action button, checks the queued task's arguments, then runs that conversion in place. Another
 * round-trips the custom size dialog, and the last walks the premium locks from a cancelled
 * purchase through pending and completed ones. State passes from screen to test through the static
 * OutputPaths fields: the task queue, the output folder and the premium flag.
 */
package com.dralatro.anyvideoconvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;

import unnamed.ConversionThread;
import unnamed.ConvertTask;
import unnamed.OutputPaths;
import unnamed.PremiumPurchaseListener;
import unnamed.Purchase;

/** Compress, the custom size dialog, and the compress screen's premium locks. */
@RunWith(RobolectricTestRunner.class)
public class OptionZipTest {

    /**
     * Gives each test its own folder tree, which openOnAClip passes to the queue-and-folder setup
     * and to the clip maker.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The compress activity under test, rebuilt by openOnAClip before every test so no widget
     * state carries between tests.
     */
    optionzip screen;

    @Before
    public void openOnAClip() throws Exception {
        OptionConvertTest.queueAndFolders(dir);
        File clip = AppHost.makeMedia(dir.getRoot(), "clip.mp4", 2);
        // FileToAdd names the clip to compress and FileType is passed as 1; setup().visible()
        // takes the activity through create, start and resume and attaches its window so clicks
        // reach its views.
        screen = Robolectric.buildActivity(optionzip.class, new Intent(RuntimeEnvironment.getApplication(), optionzip.class)
                .putExtra("FileToAdd", clip.getPath()).putExtra("FileType", 1)).setup().visible().get();
        // Settles the screen after start-up, before any test reads its widgets.
        OptionConvertTest.idle();
    }

    /**
     * Reads the width-by-height label the screen shows for the chosen size, for example 234x176.
     */
    String size() {
        return ((TextView) screen.findViewById(R.id.textVideoSize)).getText().toString();
    }

    @Test
    public void compressQueuesATaskThatKeepsTheFormatAndShrinks() throws Exception {
        // A 320x240 source starts on 176P.
        assertEquals("176P", screen.videoSizeSpinner.getSelectedItem().toString());
        // 176 * 320 / 240 = 234.67, shown as 234, which keeps the source's 4:3 shape.
        assertEquals("234x176", size());
        // 96P scales exactly: 96 * 320 / 240 = 128, which reappears below as -s 128x96.
        OptionConvertTest.select(screen.videoSizeSpinner, "96P");
        ((SeekBar) screen.findViewById(R.id.seekDetailVideoBitrate)).setProgress(150);
        // The label follows the seek bar one to one, and the same 150 becomes -vb 150K in the
        // arguments.
        assertEquals("150", ((TextView) screen.findViewById(R.id.textVideoBitrate)).getText().toString());
        OptionConvertTest.select(screen.audioBitrateSpinner, "64");
        // Index 3 of the rotation spinner is checked below as rotate=180 metadata on the video
        // stream.
        screen.rotateSpinner.setSelection(3);

        // The action button queues the task, returns RESULT_OK and closes the screen; it does not
        // convert anything itself.
        screen.findViewById(R.id.fab).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, OutputPaths.taskQueue.getCount());
        ConvertTask task = OutputPaths.taskQueue.getItem(0);
        String args = String.join(" ", OptionConvertTest.arguments(task));
        assertTrue(args, args.contains("-metadata:s:v rotate=180"));
        assertTrue(args, args.contains("-vb 150K -threads 16 -s 128x96 -ab 64K -y"));

        // run() is called directly rather than start(), so the conversion finishes on the test
        // thread before the asserts.
        new ConversionThread(task).run();
        assertFalse(task.failed);
        // The output keeps the clip's name and its .mp4 extension with _compress added, inside the
        // video output folder.
        assertEquals(OutputPaths.videoOutputFolder + "clip_compress.mp4", task.outputPath);
        // The probed output contains 128,96, so the 96P size reached the encoder.
        assertTrue(ConversionTest.probe(task.outputPath).contains("128,96"));
    }

    @Test
    public void customSizeDialogWritesWidthByHeight() {
        // Opening the dialog before any custom size is set fills both fields from the current
        // 234x176.
        screen.findViewById(R.id.textCustomSize).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText width = dialog.findViewById(R.id.editTextWidth);
        EditText height = dialog.findViewById(R.id.editTextHeight);
        assertEquals("234", width.getText().toString());
        assertEquals("176", height.getText().toString());
        // Cancel closes the dialog and leaves the shown size untouched.
        dialog.findViewById(R.id.textCancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("234x176", size());

        screen.findViewById(R.id.textCustomSize).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // 2:1 on the height: 176 * 2. Then 16:9 on the height: 176 * 16 / 9 = 312.9, made even.
        dialog.findViewById(R.id.textaspect2).performClick();
        assertEquals("352", ((EditText) dialog.findViewById(R.id.editTextWidth)).getText().toString());
        dialog.findViewById(R.id.textaspect9).performClick();
        assertEquals("312", ((EditText) dialog.findViewById(R.id.editTextWidth)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editTextHeight)).setText("180");
        // Save writes the typed height 180 beside the width 312 as it stands, without recomputing
        // the width from an aspect.
        dialog.findViewById(R.id.textSaveBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("312x180", size());
    }

    @Test
    public void highSizesAndBitratesStayLockedUntilPaid() throws Exception {
        // Without premium, 720P is refused: the spinner falls back to 480P and an offer dialog
        // appears.
        OptionConvertTest.select(screen.videoSizeSpinner, "720P");
        assertEquals("480P", screen.videoSizeSpinner.getSelectedItem().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Buy now starts the store's purchase flow for "premium"; the user cancels and nothing unlocks.
        List<String> flows = new ArrayList<>();
        // Wraps the billing client so each purchase flow it starts records its product id in
        // flows.
        screen.billingClient = OptionConvertTest.notingPurchaseFlows(screen.billingClient, flows);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OptionConvertTest.idle();
        assertEquals(List.of("premium"), flows);
        // The cancelled flow leaves the static premium flag false, so both locks still hold.
        assertFalse(OutputPaths.isPremium);
        OptionConvertTest.select(screen.videoSizeSpinner, "720P");
        assertEquals("480P", screen.videoSizeSpinner.getSelectedItem().toString());
        // Audio bitrates above the free range fall back in the same way, here from 256 to 128.
        OptionConvertTest.select(screen.audioBitrateSpinner, "256");
        assertEquals("128", screen.audioBitrateSpinner.getSelectedItem().toString());

        // A purchase that is still pending unlocks nothing; a completed one does.
        PremiumPurchaseListener purchases = new PremiumPurchaseListener(screen);
        // The same result object goes with both updates, so only the purchase state differs
        // between them.
        unnamed.BillingClient2 ok = new unnamed.BillingClient2();
        purchases.onPurchasesUpdated(ok, List.of(premium(2)));
        assertFalse(OutputPaths.isPremium);
        purchases.onPurchasesUpdated(ok, List.of(premium(1)));
        assertTrue(OutputPaths.isPremium);
        // With the flag set, the same selections stick: 720P shows 720 * 4 / 3 = 960 wide.
        OptionConvertTest.select(screen.videoSizeSpinner, "720P");
        assertEquals("720P", screen.videoSizeSpinner.getSelectedItem().toString());
        assertEquals("960x720", size());
        OptionConvertTest.select(screen.audioBitrateSpinner, "256");
        assertEquals("256", screen.audioBitrateSpinner.getSelectedItem().toString());
    }

    /** A purchase of the premium product in the given state (1 purchased, 2 pending). */
    static Purchase premium(int state) {
        // Overrides only the SKU list and the purchase state, the two parts these tests vary.
        return new Purchase() {
            @Override public List<String> getSkus() { return List.of("premium"); }
            @Override public int getPurchaseState() { return state; }
        };
    }
}
