/*
 * Starts the app from its launch screen under Robolectric and checks both permission outcomes. A
 * grant reaches the main screen with output folders, temp folder and font config prepared, and its
 * About page links out. A refusal shows a dialog whose confirm button closes the launch screen and
 * opens nothing else.
 */
package com.dralatro.anyvideoconvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.OutputPaths;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void grantedPermissionOpensTheMainScreenWithPreparedFolders() throws Exception {
        mainList main = AppHost.start();

        // The list view is backed by the static task queue object itself, so queued tasks show
        // without any copy.
        assertEquals(OutputPaths.taskQueue, ((ListView) main.findViewById(R.id.listConvert)).getAdapter());
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).containsAll(java.util.List.of("Add", "Library", "Stop", "About")));
        assertTrue(OutputPaths.videoOutputFolder.endsWith("Documents/AVSAnyVideoConverter/"));
        assertTrue(OutputPaths.audioOutputFolder.endsWith("Music/AVSAnyVideoConverter/"));
        assertTrue(new File(OutputPaths.tempFolder).isDirectory());
        // Startup must write fonts.conf, with content, into the app's files folder.
        assertTrue(new File(main.getFilesDir(), "fonts.conf").length() > 0);

        // Click handlers are called directly with a null view rather than through a tap.
        main.clickAbout(null);
        aboutcls about = (aboutcls) AppHost.open(shadowOf(main).getNextStartedActivity());
        about.visithome(null);
        // visithome opens an outside page through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedPermissionShowsTheDialogAndCloses() throws Exception {
        launchScreenActivity splash = AppHost.launch(false);
        AppHost.waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 10000);

        // The code 101 has to match the launch screen's request code for the result to be handled;
        // every entry passed is a denial.
        splash.onRequestPermissionsResult(101, AppHost.MEDIA_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(splash.getString(R.string.permission_refused), dialog.titleText.getText().toString());
        dialog.confirmButton.performClick();
        assertTrue(splash.isFinishing());
        // The only activity started is the earlier permission request; the null that follows shows
        // no other screen was opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
