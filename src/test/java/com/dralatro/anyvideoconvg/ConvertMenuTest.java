/*
 * Robolectric tests for the add-media screen's pickers and for the screen each result leads to.
 * Each test clicks a button and reads the started-for-result intent from the shadow activity. It
 * then clears that intent and hands a result back, so the next started activity is the one the
 * menu opens by itself. A nested provider, Media, is registered under the MediaStore authority and
 * answers the library queries from a static list of paths.
 */
package com.dralatro.anyvideoconvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.dralatro.anyvideoconvg.infomedia.mediainfo;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The add-media screen hands one file to the media info screen and several to the batch. */
@RunWith(RobolectricTestRunner.class)
public class ConvertMenuTest {

    /**
     * Each test gets a fresh folder. Files made here exist on disk, and the gone-file test relies
     * on leaving one uncreated.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The media store: one entry per path the test gives, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Static so a test can set it before Robolectric creates the provider; query reads it on
         * every call and throws if it is still null.
         */
        static List<String> paths;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every row fills the requested columns: DATA gets the path, TITLE the file name and
            // any other column the row index. For two paths that index is 0 and then 1, since
            // getCount runs before addRow.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String path : paths) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? path
                            : columns[i].equals(MediaStore.MediaColumns.TITLE) ? new File(path).getName() : (Object) cursor.getCount();
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        /**
         * Everything except query returns null or zero and changes nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static convertmenu menu() {
        // setup runs create, start and resume, so the buttons are ready to click.
        return Robolectric.buildActivity(convertmenu.class).setup().get();
    }

    /** Clicks the button, checks the picker it asks for and hands it the result. */
    static Intent pick(convertmenu menu, int button, int requestCode, Intent result) {
        menu.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // Clearing matters: the next started activity must be the screen the menu opens after the
        // result, not the picker.
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_OK, result);
        return asked.intent;
    }

    static Intent chosen(File... files) {
        // The chooser returns its picks as a list of File under the W extra.
        return new Intent().putExtra(FileChooserActivity.W, new ArrayList<>(Arrays.asList(files)));
    }

    @Test
    public void oneFileOpensMediaInfoAndSeveralOpenTheBatch() throws Exception {
        File first = dir.newFile("first.mp4");
        File second = dir.newFile("second.mp3");
        convertmenu menu = menu();
        Intent chooser = pick(menu, R.id.buttonVideo, 1, chosen(first));
        // The single-file button sets extra P to false; the batch button below sets it to true.
        assertFalse(chooser.getBooleanExtra(FileChooserActivity.P, true));
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(mediainfo.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), next.getStringExtra("FileToAdd"));
        // FileType 1 marks the video route.
        assertEquals(1, next.getIntExtra("FileType", 0));
        // The menu finishes itself once it has handed the file on.
        assertTrue(menu.isFinishing());

        menu = menu();
        chooser = pick(menu, R.id.buttonAudioBatch, 1, chosen(first, second));
        assertTrue(chooser.getBooleanExtra(FileChooserActivity.P, false));
        next = shadowOf(menu).getNextStartedActivity();
        assertEquals(optionconvert.class.getName(), next.getComponent().getClassName());
        // The batch goes to optionconvert with batchmode 1, FileType 2 for audio, and the paths in
        // the order they were chosen.
        assertEquals(1, next.getIntExtra("batchmode", 0));
        assertEquals(2, next.getIntExtra("FileType", 0));
        assertEquals(List.of(first.getAbsolutePath(), second.getAbsolutePath()), next.getStringArrayListExtra("batchList"));
    }

    @Test
    public void aFileThatIsGoneShowsTheErrorAndStays() {
        convertmenu menu = menu();
        // The file is never created, so the menu rejects it.
        pick(menu, R.id.buttonAudio, 1, chosen(new File(dir.getRoot(), "gone.mp3")));
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
        // The error appears as the errorFile text in a SweetAlert dialog, and nothing is opened.
        assertEquals(menu.getString(R.string.errorFile), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).contentText.getText().toString());
    }

    @Test
    public void theLibraryButtonsOpenTheVideoSelectorAndTheAudioPicker() throws Exception {
        String clip = dir.newFile("clip.mp4").getAbsolutePath();
        // clip comes first, so it is row 0 and the path that a tap on the first row returns.
        Media.paths = List.of(clip, dir.newFile("older.mp4").getAbsolutePath());
        // Registering under MediaStore.AUTHORITY routes the app's media queries to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        convertmenu menu = menu();
        menu.findViewById(R.id.buttonVideoLibrary).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        // The video library asks with request code 0; the audio picker below uses 54.
        assertEquals(0, asked.requestCode);
        shadowOf(menu).clearNextStartedActivities();

        // The selector lists the library and returns the tapped video's path.
        VideoSelector selector = Robolectric.buildActivity(VideoSelector.class, asked.intent).setup().visible().get();
        ListView list = selector.getListView();
        // Runs pending main-looper work so the list's rows exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // A tap on row 0 finishes the selector with that row's DATA path in videoPath.
        shadowOf(list).performItemClick(0);
        assertTrue(selector.isFinishing());
        Intent back = shadowOf(selector).getResultIntent();
        assertEquals(clip, back.getStringExtra("videoPath"));
        // The selector's result goes back to the menu as the system would deliver it.
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_OK, back);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(mediainfo.class.getName(), next.getComponent().getClassName());
        assertEquals(clip, next.getStringExtra("FileToAdd"));
        assertEquals(1, next.getIntExtra("FileType", 0));

        menu = menu();
        menu.findViewById(R.id.buttonAudioLibrary).performClick();
        asked = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(54, asked.requestCode);
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, asked.intent.getData());
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "7")));
        next = shadowOf(menu).getNextStartedActivity();
        assertEquals(clip, next.getStringExtra("FileToAdd"));
        // FileType 2 marks the audio route, even though the resolved file is an mp4.
        assertEquals(2, next.getIntExtra("FileType", 0));
    }
}
