/*
 * Drives the folder picker under Robolectric on a temporary tree and checks its listing, folder
 * creation, nested picking and multi-select deletion. Each test opens a picker at the tree's root
 * through at and open, then reads its entries through names. A tapped folder opens in a child
 * picker started for result. Robolectric does not pass results between activities on its own, so
 * the test hands the child's result back to the parent itself.
 */
package com.dralatro.anyvideoconvg.directorypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.R;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The folder picker browses, creates and deletes, and returns the chosen folder. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryPickerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    static DirectoryPicker open(Intent intent) {
        DirectoryPicker picker = Robolectric.buildActivity(DirectoryPicker.class, intent).setup().visible().get();
        // Idles the main looper so work the picker posted while starting has run before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    static Intent at(File folder) {
        return new Intent(RuntimeEnvironment.getApplication(), DirectoryPicker.class)
                .putExtra("startDir", folder.getPath()).putExtra("pickDirectory", 1);
    }

    static List<String> names(DirectoryPicker picker) {
        List<String> names = new ArrayList<>();
        // Keeps the order of picker.entries, which the assertions compare exactly.
        for (File f : picker.entries) names.add(f.getName());
        return names;
    }

    static EditText input(View view) {
        // Searches depth first and returns the first EditText, or null when there is none; the
        // create dialog's text field is found this way rather than by id.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void createsAFolderOpensItAndReturnsItAsChosen() throws Exception {
        dir.newFolder("Movies");
        dir.newFile("song.mp3");
        dir.newFile("notes.txt");
        DirectoryPicker picker = open(at(dir.getRoot()));
        assertEquals(picker.getString(R.string.pick_directory_title), ((TextView) picker.findViewById(R.id.headerText)).getText().toString());
        // notes.txt is left out of the listing while the folder and song.mp3 are shown.
        assertEquals(List.of("Movies", "song.mp3"), names(picker));

        picker.findViewById(R.id.textViewCreateDirectory).performClick();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        input(create.getWindow().getDecorView()).setText("Clips");
        // The positive button creates the folder on disk and refreshes the listing at once.
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File clips = new File(dir.getRoot(), "Clips");
        assertTrue(clips.isDirectory());
        assertEquals(List.of("Clips", "Movies", "song.mp3"), names(picker));

        // A tapped folder opens in a picker of its own, whose pick comes back through this one.
        shadowOf(picker.listView).performItemClick(0);
        ShadowActivity.IntentForResult child = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(124, child.requestCode);
        // The child intent is opened as a picker of its own so its Pick button can be pressed.
        DirectoryPicker inner = open(child.intent);
        inner.findViewById(R.id.buttonPick).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(inner).getResultCode());
        assertEquals(clips.getAbsolutePath(), shadowOf(inner).getResultIntent().getStringExtra("chosenDir"));

        // Delivering the child's result to the parent makes the parent finish with the same
        // chosenDir.
        shadowOf(picker).receiveResult(child.intent, Activity.RESULT_OK, shadowOf(inner).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(clips.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("chosenDir"));
    }

    @Test
    public void deletesOnlyTheSelectedEntries() throws Exception {
        File movies = dir.newFolder("Movies");
        new File(movies, "inside.mp3").createNewFile();
        File song = dir.newFile("song.mp3");
        DirectoryPicker picker = open(at(dir.getRoot()));

        picker.findViewById(R.id.buttonSelect).performClick();
        // Idles so the list rows are redrawn with their checkboxes before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the Movies folder, the only entry besides song.mp3.
        View box = picker.listView.getChildAt(0).findViewById(R.id.checkBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        picker.findViewById(R.id.buttonDeleteSelected).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the checked entries and turns the same dialog into a success alert.
        confirm.confirmButton.performClick();

        // Movies is removed even though it still holds inside.mp3, while the unchecked song stays.
        assertFalse(movies.exists());
        assertTrue(song.exists());
        assertEquals(List.of("song.mp3"), names(picker));
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, confirm.getAlertType());
    }
}
