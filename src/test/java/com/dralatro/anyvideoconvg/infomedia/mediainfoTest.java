/*
 * Drives the mediainfo screen under Robolectric with real media files and checks three things: the
 * details it shows, the screen or intent each button starts, and how it handles the results those
 * screens send back. Before each test, the static OutputPaths folders are pointed at fresh
 * temporary folders. The screen is then opened through open(), which passes the file path in the
 * FileToAdd extra. Presses go through click(), which idles the main looper so that posted work has
 * run before the assertions. Audio playback relies on a duration registered with
 * ShadowMediaPlayer. The tag test reads the rewritten file back through probe(), which runs the
 * ffmpeg command line.
 */
package com.dralatro.anyvideoconvg.infomedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.AppHost;
import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.TestMediaStore;
import com.dralatro.anyvideoconvg.metadataRetrieverTest;
import com.dralatro.anyvideoconvg.videoplayer;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.MediaUtils;
import unnamed.OutputPaths;
import unnamed.RangeSeekBar;

/**
 * Robolectric runs the activities, dialogs and main looper on the JVM. The ffmpeg helpers start
 * the real ffmpeg by name, so it has to be found on the PATH.
 */
@RunWith(RobolectricTestRunner.class)
public class mediainfoTest {

    /**
     * JUnit creates a new folder per test and deletes it afterwards, so every test starts with
     * empty media and output folders.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the test media and also serves as the video output folder, so tool outputs and renamed
     * files land next to the source.
     */
    File dir;

    @Before
    public void prepareStorage() throws Exception {
        // The OutputPaths fields are static and outlive a single test, so they are reset here
        // before each one.
        dir = tmp.newFolder("Documents");
        // The trailing separator matters because callers build paths by plain concatenation, as in
        // the check on tempFolder plus "waveformplay.png".
        OutputPaths.videoOutputFolder = dir + "/";
        OutputPaths.audioOutputFolder = tmp.newFolder("Music") + "/";
        OutputPaths.tempFolder = tmp.newFolder("tmp") + "/";
    }

    /**
     * setup() runs create, start and resume. visible() attaches the window so views are laid out;
     * the seek bar's width must be above zero for the touch test.
     */
    static mediainfo open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mediainfo.class).putExtra("FileToAdd", file.getPath());
        return Robolectric.buildActivity(mediainfo.class, intent).setup().visible().get();
    }

    /**
     * Casts the view to TextView, so an id that names some other kind of view throws
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Without this idle, work the click posts to the main thread might not have run when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first pre-order search: the view itself is tested before its children, and children in
     * index order; returns null when nothing matches. Used for the rename dialog's input field,
     * which is found by type rather than by id.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What ffmpeg reports for the file. */
    static String probe(File f) throws Exception {
        // With only -i and no output, ffmpeg prints the stream report on stderr and exits with an
        // error. stderr is therefore merged into stdout and the exit status is ignored. All output
        // is read before waitFor so that a full pipe cannot block the process.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-i", f.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    /**
     * A 3 s sine-tone MP3 in dir carrying six tags; the audio tests expect exactly these values
     * back.
     */
    File taggedMp3() throws Exception {
        return metadataRetrieverTest.ffmpeg(dir, "-f", "lavfi", "-i", "sine", "-t", "3", "-metadata", "title=Song",
                "-metadata", "artist=Me", "-metadata", "album=Al", "-metadata", "date=2001", "-metadata", "genre=Rock",
                "-metadata", "track=3", "song.mp3");
    }

    @Test
    public void videoShowsItsInfoAndPlaysInTheVideoPlayer() throws Exception {
        // The 3 here is the length in seconds that the duration check expects as 00:00:03.
        File video = AppHost.makeMedia(dir, "clip.mp4", 3);
        mediainfo m = open(video);

        assertEquals("clip.mp4", text(m, R.id.textFileName));
        assertEquals("clip.mp4", text(m, R.id.textInfoFileName));
        assertEquals(dir.getPath(), text(m, R.id.textInfoFilePath));
        // The size is formatted with the same MediaUtils call the screen is expected to use, so
        // the check does not depend on unit or locale formatting.
        assertEquals(MediaUtils.formatFileSize(video.length(), m), text(m, R.id.textInfoSize));
        assertEquals("00:00:03", text(m, R.id.textInfoDuration));
        assertTrue(text(m, R.id.videoCodecValue).startsWith("h264"));
        assertEquals("320x240", text(m, R.id.videoSizeValue));
        // Frame rate and sample rate are trimmed because the shown values may carry padding.
        assertEquals("25 fps", text(m, R.id.videoFpsValue).trim());
        assertTrue(text(m, R.id.videoBitrateValue).endsWith("kb/s"));
        // A video without rotation shows "-".
        assertEquals("-", text(m, R.id.videoRotationValue));
        assertTrue(text(m, R.id.videoAudioValue).startsWith("aac"));
        assertEquals("44100", text(m, R.id.videoFrequencyValue).trim());
        assertEquals("mono", text(m, R.id.videoChannelValue));
        assertTrue(text(m, R.id.audioBitrateValue).endsWith("kb/s"));
        assertTrue(text(m, R.id.textDetailVideo).trim().startsWith("Video: H264"));
        // A video hides the metadata section and the tag button but shows the GIF button; the
        // audio test checks the reverse.
        assertEquals(View.GONE, m.findViewById(R.id.metedataPart).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.tbMetadata).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.tbExtractGif).getVisibility());
        // The header shows the frame at 2 s, at the thumbnail size.
        View header = m.findViewById(R.id.header);
        // The header image is not there right after setup. The check polls for up to 20 s until
        // the background is a bitmap of the thumbnail width.
        AppHost.waitUntil(() -> {
            Drawable d = header.getBackground();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 266;
        }, 20000);

        click(m, R.id.tbPlay);
        // getNextStartedActivity removes and returns the oldest recorded intent, so each call sees
        // the next launch in order.
        Intent play = shadowOf(m).getNextStartedActivity();
        assertEquals(videoplayer.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("filepath"));
        // The recorded intent is fed straight into videoplayer to check that the player's view was
        // given the same path and put into the started state.
        videoplayer player = Robolectric.buildActivity(videoplayer.class, play).setup().get();
        assertEquals(video.getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
    }

    @Test
    public void toolsOpenTheirScreensAndTheirResultsComeBack() throws Exception {
        File video = AppHost.makeMedia(dir, "clip.mp4", 1);
        mediainfo m = open(video);
        // Each row pairs a button id with a class name under the app package. Every click must
        // start that class with the same path in FileToAdd.
        Object[][] tools = {{R.id.tbTrim, "trimvideo.trimActivity"}, {R.id.tbExtractmp3, "trimvideo.extractMP3Activity"},
                {R.id.tbExtractGif, "trimvideo.extractGIFActivity"}, {R.id.tbReverse, "trimvideo.reverseActivity"},
                {R.id.tbZip, "optionzip"}, {R.id.tbMerge, "merge.Merge"}};
        for (Object[] tool : tools) {
            m.findViewById((Integer) tool[0]).performClick();
            Intent next = shadowOf(m).getNextStartedActivity();
            assertEquals("com.dralatro.anyvideoconvg." + tool[1], next.getComponent().getClassName());
            assertEquals(video.getPath(), next.getStringExtra("FileToAdd"));
        }
        // Merge's button stays hidden; its screen still opens.
        assertEquals(View.GONE, m.findViewById(R.id.tbMerge).getVisibility());
        // The Merge button is hidden, so its screen is opened directly, and its window's texts are
        // searched for the title.
        assertTrue(AppHost.texts(AppHost.open(new Intent(m, com.dralatro.anyvideoconvg.merge.Merge.class)).getWindow().getDecorView()).contains("Merge"));
        // Add audio: the picked audio file goes to the editor with the video.
        click(m, R.id.tbEditor);
        // The add-audio button starts a chooser. The file URI returned from it is turned into a
        // path and forwarded to addAudioActivity in FileToAddAudio.
        Intent pick = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // a.mp3 is never created here; only its path is checked on the forwarded intent.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "a.mp3"))));
        Intent addAudio = shadowOf(m).getNextStartedActivity();
        assertEquals("com.dralatro.anyvideoconvg.videoEditor.addAudioActivity", addAudio.getComponent().getClassName());
        assertEquals(dir + "/a.mp3", addAudio.getStringExtra("FileToAddAudio"));

        // An editing tool's result: 2 opens the GIF viewer, 1 reopens this screen on the new file.
        m.findViewById(R.id.tbExtractGif).performClick();
        Intent gif = shadowOf(m).getNextStartedActivity();
        // resultExtraction 2 means a GIF was made: the screen opens gifViewer on fileOut and stays
        // open.
        shadowOf(m).receiveResult(gif, Activity.RESULT_OK, new Intent().putExtra("resultExtraction", 2).putExtra("fileOut", "/x/a.gif"));
        Intent viewer = shadowOf(m).getNextStartedActivity();
        assertEquals("com.dralatro.anyvideoconvg.gif.gifViewer", viewer.getComponent().getClassName());
        assertEquals("/x/a.gif", viewer.getStringExtra("FileToAdd"));
        assertFalse(m.isFinishing());
        m.findViewById(R.id.tbTrim).performClick();
        Intent trim = shadowOf(m).getNextStartedActivity();
        // resultExtraction 1 starts a new screen on fileOut and finishes this one.
        shadowOf(m).receiveResult(trim, Activity.RESULT_OK, new Intent().putExtra("resultExtraction", 1).putExtra("fileOut", "/x/b.mp4"));
        assertEquals("/x/b.mp4", shadowOf(m).getNextStartedActivity().getStringExtra("FileToAdd"));
        assertTrue(m.isFinishing());

        // Convert hands the file on and closes this screen.
        mediainfo again = open(video);
        click(again, R.id.tbConvert);
        Intent convert = shadowOf(again).getNextStartedActivity();
        assertEquals("com.dralatro.anyvideoconvg.optionconvert", convert.getComponent().getClassName());
        // FileType 1 marks the handed-on file as a video.
        assertEquals(1, convert.getIntExtra("FileType", 0));
        assertTrue(again.isFinishing());
    }

    @Test
    public void audioShowsItsTagsAndPlaysInline() throws Exception {
        File song = taggedMp3();
        mediainfo m = open(song);

        assertEquals("Song", text(m, R.id.metaTitleoValue));
        assertEquals("Al", text(m, R.id.metaAlbumValue));
        assertEquals("Me", text(m, R.id.metaArtistValue));
        assertEquals("3", text(m, R.id.metaTrackValue));
        assertEquals("2001", text(m, R.id.metaDateValue));
        assertEquals("Rock", text(m, R.id.metaGenreValue));
        // An MP3 shows only the codec name, with no extra stream detail.
        assertEquals("mp3", text(m, R.id.videoAudioValue));
        assertEquals(View.GONE, m.findViewById(R.id.videoPart).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.tbExtractGif).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.tbMetadata).getVisibility());

        // Registers a 3000 ms duration with no preparation delay for this path, so the shadow
        // player can load and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(m, R.id.tbPlay);
        // Advancing 100 ms lets the shadow player prepare and start before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(m.audioPlayer.mediaPlayer.isPlaying());
        assertEquals("Stop", text(m, R.id.textView));
        assertEquals(View.VISIBLE, m.findViewById(R.id.frameLayoutSeekbar).getVisibility());

        // A touch in the middle of the bar seeks to the middle of the 3 s file.
        RangeSeekBar<Double> bar = m.audioPlayer.waveSeekBar;
        // A width of zero would put the touch at x 0, so layout from visible() is required.
        assertTrue(bar.getWidth() > 0);
        // Touching at half the width of a 3000 ms file should seek to 0.5 × 3000 = 1500 ms. The
        // upper bound of 1600 leaves room for rounding and for playback moving on.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int position = m.audioPlayer.mediaPlayer.getCurrentPosition();
        assertTrue("" + position, position >= 1500 && position < 1600);
        // After a further 500 ms the elapsed label reads 1 or 2 seconds with hundredths, and the
        // playhead has moved off zero.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(text(m, R.id.txtPlayerElapsed).matches("00:00:0[12]\\.\\d\\d"));
        assertNotEquals(0d, bar.playheadFraction, 0d);

        // The second press stops playback and releases the player, leaving the field null and
        // hiding the bar.
        click(m, R.id.tbPlay);
        assertNull(m.audioPlayer.mediaPlayer);
        assertEquals("Play", text(m, R.id.textView));
        assertEquals(View.GONE, m.findViewById(R.id.frameLayoutSeekbar).getVisibility());

        // The bar draws the waveform picture that ffmpeg renders.
        if (bar.waveformThread == null) {
            bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        AppHost.waitUntil(() -> !bar.waveformThread.isAlive(), 20000);
        // The shadow canvas records drawing calls as text, so the rendered PNG's path in the temp
        // folder should appear among them.
        assertTrue(shadowOf(bar.waveformCanvas).getDescription().contains(OutputPaths.tempFolder + "waveformplay.png"));
    }

    @Test
    public void ringtoneIsSetThroughTheMediaStore() throws Exception {
        // The installed store collects the rows the screen inserts; rows.get(0) is the first and
        // only one here.
        TestMediaStore store = TestMediaStore.install();
        File song = taggedMp3();
        mediainfo m = open(song);

        click(m, R.id.tbRingtone);
        assertEquals(song.getPath(), store.rows.get(0).getAsString(MediaStore.Audio.Media.DATA));
        assertEquals("audio/mp3", store.rows.get(0).getAsString(MediaStore.Audio.Media.MIME_TYPE));
        // 3000 ms is the length of the tagged MP3 made by taggedMp3.
        assertEquals(3000L, (long) store.rows.get(0).getAsLong(MediaStore.Audio.Media.DURATION));
        // The default ringtone must point at the inserted row, which gets id 1 as the first insert
        // into the fresh store.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1),
                RingtoneManager.getActualDefaultRingtoneUri(m, RingtoneManager.TYPE_RINGTONE));
        assertEquals(m.getString(R.string.ringtone_success), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).titleText.getText().toString());
    }

    @Test
    public void emptyFileShowsTheErrorAndCloses() throws Exception {
        File empty = new File(dir, "empty.mp4");
        // At 10 bytes the file is under the 100-byte size for which metadataRetriever does not run
        // ffmpeg at all, so the screen reports it as empty.
        Files.write(empty.toPath(), new byte[10]);
        mediainfo m = open(empty);

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(m.getString(R.string.error_empty_file), dialog.contentText.getText().toString());
        // The screen stays open until the error dialog is confirmed.
        assertFalse(m.isFinishing());
        dialog.confirmButton.performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void tagsAreWrittenIntoTheFileAndCleared() throws Exception {
        File song = taggedMp3();
        // A single-frame 64x64 PNG used as the cover picture.
        File picture = metadataRetrieverTest.ffmpeg(dir, "-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1", "pic.png");
        mediainfo m = open(song);

        click(m, R.id.tbMetadata);
        android.app.Dialog editor = m.tagEditor.dialog;
        assertTrue(editor.isShowing());
        EditText title = editor.findViewById(R.id.editTextMetdataTitle);
        assertEquals("Song", title.getText().toString());
        assertEquals("2001", ((EditText) editor.findViewById(R.id.editTextMetdataYear)).getText().toString());
        Spinner genre = editor.findViewById(R.id.spinnerMetadataGenre);
        assertEquals("Rock", genre.getSelectedItem());

        title.setText("New title");
        ((EditText) editor.findViewById(R.id.editTextMetdataYear)).setText("1999");
        // Chooses the genre by its index in TrackInfo.genres; indexOf gives -1 if the name were
        // missing.
        genre.setSelection(unnamed.TrackInfo.genres.indexOf("Jazz"));
        // A cover picked from the gallery comes back to the info screen.
        click(editor.findViewById(R.id.btnChangeMetadataPicture));
        // The gallery result is delivered to the activity, not to the dialog. The activity passes
        // the picked image on to the tag editor.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        editor.findViewById(R.id.textSaveBtn).performClick();
        // Saving runs behind a progress dialog, so the test waits up to 30 s for it to close
        // before reading the file.
        AppHost.waitUntil(() -> !m.tagEditor.progressDialog.isShowing(), 30000);

        assertEquals("New title", text(m, R.id.metaTitleoValue));
        assertEquals("Jazz", text(m, R.id.metaGenreValue));
        String out = probe(song);
        // ffmpeg pads tag names to a column, so the expected lines include that spacing. A cover
        // picture shows up as an mjpeg video stream.
        assertTrue(out, out.contains("title           : New title"));
        assertTrue(out, out.contains("date            : 1999"));
        assertTrue(out, out.contains("genre           : Jazz"));
        assertTrue(out, out.contains("artist          : Me"));
        assertTrue(out, out.contains("Video: mjpeg"));

        click(m, R.id.tbMetadata);
        m.tagEditor.dialog.findViewById(R.id.textClearBtn).performClick();
        AppHost.waitUntil(() -> !m.tagEditor.progressDialog.isShowing(), 30000);
        out = probe(song);
        // Clearing removes the tags and the cover stream from the file and empties the shown
        // title.
        assertFalse(out, out.contains("title           :") || out.contains("artist          :") || out.contains("Video:"));
        assertEquals("", text(m, R.id.metaTitleoValue));
    }

    /**
     * Overload for views outside the activity's layout, such as buttons in the tag editor dialog.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameMoveShareAndDelete() throws Exception {
        TestMediaStore.install();
        File video = AppHost.makeMedia(dir, "clip.mp4", 1);
        mediainfo m = open(video);

        // A name with a path separator is refused; a plain one renames the file in its folder.
        click(m, R.id.tbRename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = find(rename.getWindow().getDecorView(), EditText.class);
        name.setText("bad/name");
        // A name containing a separator is rejected: the dialog stays open and the file is
        // untouched.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rename.isShowing());
        assertTrue(video.exists());
        // A name longer than the file system allows: the rename fails and the screen says so.
        name.setText("a".repeat(300));
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
        assertEquals("clip.mp4", text(m, R.id.textInfoFileName));
        assertEquals(m.getString(R.string.internalerror), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).contentText.getText().toString());
        // The dialog is opened again and searched again, since the earlier one may have been
        // dismissed.
        click(m, R.id.tbRename);
        rename = ShadowAlertDialog.getLatestAlertDialog();
        name = find(rename.getWindow().getDecorView(), EditText.class);
        name.setText("renamed");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The extension is kept: "renamed" becomes renamed.mp4.
        File renamed = new File(dir, "renamed.mp4");
        assertTrue(renamed.exists());
        assertFalse(video.exists());
        assertEquals("renamed.mp4", text(m, R.id.textInfoFileName));

        // Another storage volume: the rename behind the move fails, and the file stays.
        click(m, R.id.tbMove);
        Intent pickDir = shadowOf(m).getNextStartedActivity();
        assertEquals("com.dralatro.anyvideoconvg.directorypicker.DirectoryPicker", pickDir.getComponent().getClassName());
        // /dev/shm is a tmpfs on Linux, apart from the temporary folder's file system. A plain
        // rename cannot cross file systems, so the move fails and the file stays where it was.
        File otherVolume = Files.createTempDirectory(new File("/dev/shm").toPath(), "Moved").toFile();
        otherVolume.deleteOnExit();
        shadowOf(m).receiveResult(pickDir, Activity.RESULT_OK, new Intent().putExtra("chosenDir", otherVolume.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(renamed.exists());
        assertEquals(dir.getPath(), text(m, R.id.textInfoFilePath));
        assertEquals(m.getString(R.string.create_file_move_errror), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).contentText.getText().toString());
        click(m, R.id.tbMove);
        pickDir = shadowOf(m).getNextStartedActivity();
        // A folder on the same file system as the file, so this move succeeds.
        File target = tmp.newFolder("Moved");
        shadowOf(m).receiveResult(pickDir, Activity.RESULT_OK, new Intent().putExtra("chosenDir", target.getPath()));
        File moved = new File(target, "renamed.mp4");
        assertTrue(moved.exists());
        assertFalse(renamed.exists());
        assertEquals(target.getPath(), text(m, R.id.textInfoFilePath));

        click(m, R.id.tbShare);
        Intent chooser = shadowOf(m).getNextStartedActivity();
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI from the app's own provider authority, not a file
        // URI, and its path ends with the moved file's path.
        assertEquals("com.dralatro.anyvideoconvg.provider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith(moved.getPath()));

        click(m, R.id.tbDelete);
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the file and closes the screen, since there is nothing left to show.
        confirm.confirmButton.performClick();
        assertFalse(moved.exists());
        assertTrue(m.isFinishing());
    }
}
