/*
 * A single Robolectric test that follows the user's path across screens: main screen, add media,
 * file chooser, media info, convert options, the queue, then the library and back. At each step it
 * reads the next intent from the shadow of the current screen and opens it with AppHost.open or
 * Robolectric. Steps that return a result are answered by hand with receiveResult. Conversion runs
 * through real ffmpeg, so the test waits on the task's finished flag.
 */
package com.dralatro.anyvideoconvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dralatro.anyvideoconvg.infomedia.mediainfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;
import unnamed.ConvertTask;
import unnamed.OutputPaths;

/** Main screen, add media, media info, convert and library joined as a user goes: from the start to a converted file in the library. */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    @Test
    public void aVideoAddedOnTheMainScreenIsConvertedAndOpensFromTheLibrary() throws Exception {
        mainList main = AppHost.start();
        File clip = AppHost.makeMedia(new File(OutputPaths.tempFolder), "trip.mp4", 2);

        main.findViewById(R.id.buttonAdd).performClick();
        convertmenu menu = (convertmenu) AppHost.open(shadowOf(main).getNextStartedActivity());
        menu.findViewById(R.id.buttonVideo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(menu).getNextStartedActivityForResult();
        // The chooser itself is never opened; its answer is delivered directly as a one-file list.
        shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(FileChooserActivity.W, new ArrayList<>(List.of(clip))));

        mediainfo info = (mediainfo) AppHost.open(shadowOf(menu).getNextStartedActivity());
        assertTrue(AppHost.texts(info.getWindow().getDecorView()).contains("trip.mp4"));
        info.findViewById(R.id.tbConvert).performClick();

        optionconvert options = (optionconvert) AppHost.open(shadowOf(info).getNextStartedActivity());
        options.findViewById(R.id.fab).performClick();
        assertTrue(options.isFinishing());
        // The fab queues one task in the shared list and closes the options screen.
        assertEquals(1, OutputPaths.conversionList.size());
        ConvertTask task = OutputPaths.conversionList.get(0);
        AppHost.waitUntil(() -> task.finished, 120000);
        assertFalse(task.failed);
        assertTrue(new File(task.outputPath).length() > 0);

        main.findViewById(R.id.buttonRecords).performClick();
        // The library is kept as a controller so its activity can receive the result further down.
        ActivityController<Records> library = Robolectric.buildActivity(Records.class,
                shadowOf(main).getNextStartedActivity()).setup().visible();
        ListView list = library.get().findViewById(R.id.mylistRecords);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // A tap on a library row opens media info for a result, which is why the return goes back
        // through receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(library.get()).getNextStartedActivityForResult();
        mediainfo output = (mediainfo) AppHost.open(opened.intent);
        String name = new File(task.outputPath).getName();
        assertTrue(AppHost.texts(output.getWindow().getDecorView()).contains(name));

        // Back to the library: it reloads its list, which still shows the output.
        output.onBackPressed();
        assertTrue(output.isFinishing());
        // Hands the closed info screen's result code and intent back to the library, as the system
        // would.
        shadowOf(library.get()).receiveResult(opened.intent, shadowOf(output).getResultCode(), shadowOf(output).getResultIntent());
        // Lets the library's reload run before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(library.get().getWindow().getDecorView()).contains(name));
    }
}
