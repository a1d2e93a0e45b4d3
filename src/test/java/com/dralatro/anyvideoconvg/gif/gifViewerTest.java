/*
 * Opens the GIF viewer on a one-second 160x120 test GIF made with ffmpeg and checks display,
 * sharing, saving to the media store and deletion. The test media store is installed before the
 * viewer opens, so the save lands in its rows. Saving finishes the first viewer, so the delete
 * runs on a fresh one.
 */
package com.dralatro.anyvideoconvg.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.TestMediaStore;
import com.dralatro.anyvideoconvg.metadataRetrieverTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class gifViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static gifViewer open(File gif) {
        // FileToAdd carries the GIF's path; the viewer is created, resumed and made visible before
        // it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), gifViewer.class).putExtra("FileToAdd", gif.getPath());
        return Robolectric.buildActivity(gifViewer.class, intent).setup().visible().get();
    }

    @Test
    public void showsTheGifThenSharesSavesAndDeletesIt() throws Exception {
        File gif = metadataRetrieverTest.ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "testsrc=size=160x120:rate=5", "-t", "1", "a.gif");
        TestMediaStore store = TestMediaStore.install();
        gifViewer viewer = open(gif);

        GifImageView view = viewer.findViewById(R.id.gifImageView);
        assertTrue(view.getDrawable() instanceof GifDrawable);
        // The drawable reports the source's width of 160 pixels.
        assertEquals(160, view.getDrawable().getIntrinsicWidth());

        viewer.findViewById(R.id.share).performClick();
        // Share starts a chooser, so the send intent is read out of its EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        // The stream URI uses the app's provider authority rather than a plain file path.
        assertEquals("com.dralatro.anyvideoconvg.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.save).performClick();
        assertEquals(viewer.getString(R.string.gif_added), ShadowToast.getTextOfLatestToast());
        // Save inserts a row holding the file's path and the GIF MIME type.
        assertEquals(gif.getPath(), store.rows.get(0).getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("image/gif", store.rows.get(0).getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        assertTrue(viewer.isFinishing());
        // Saving keeps the file in place.
        assertTrue(gif.exists());

        gifViewer again = open(gif);
        again.findViewById(R.id.delete).performClick();
        assertFalse(gif.exists());
        assertTrue(again.isFinishing());
    }
}
