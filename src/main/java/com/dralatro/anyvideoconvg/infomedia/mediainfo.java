/*
 * Shows the details of one audio or video file and runs the file actions offered from its toolbar.
 * onCreate reads the path from the launching intent's data or from the "FileToAdd" extra and
 * checks that the file holds more than 10 bytes. It then fills the header, the stream and tag
 * panels from a metadataRetriever, and chooses fileType 1 (video) or 2 (audio) from the extension.
 * Each toolbar handler starts another activity with the path, or works on the file itself (delete,
 * rename, ringtone, share). onActivityResult handles what comes back, using the request codes
 * those handlers pass. The move and rename paths rewrite the filePath field, so every later action
 * works on the new location.
 */
package com.dralatro.anyvideoconvg.infomedia;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.audioplayer.player;
import com.dralatro.anyvideoconvg.directorypicker.DirectoryPicker;
import com.dralatro.anyvideoconvg.gif.gifViewer;
import com.dralatro.anyvideoconvg.merge.Merge;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.dralatro.anyvideoconvg.optionconvert;
import com.dralatro.anyvideoconvg.optionzip;
import com.dralatro.anyvideoconvg.tag.taguer;
import com.dralatro.anyvideoconvg.trimvideo.extractGIFActivity;
import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;
import com.dralatro.anyvideoconvg.trimvideo.reverseActivity;
import com.dralatro.anyvideoconvg.trimvideo.trimActivity;
import com.dralatro.anyvideoconvg.videoEditor.addAudioActivity;
import com.dralatro.anyvideoconvg.videoplayer;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

import unnamed.TrackInfo;
import unnamed.ThumbnailLoader;
import unnamed.WriteSettingsListener;
import unnamed.OutputPaths;
import unnamed.DrawableLoader;
import unnamed.MediaUtils;

public class mediainfo extends AppCompatActivity {


    /**
     * Current path of the shown file. onCreate sets it, and the move (request 124) and rename
     * handlers rewrite it. Every toolbar action and the audio art thread read it, so it must stay
     * in step with the file on disk.
     */
    public String filePath;
    public metadataRetriever retriever;
    /**
     * 1 for video, 2 for audio. onCreate sets it once from the extension list. It decides which
     * panels and buttons stay visible, and it is passed on as the "FileType" extra to the convert,
     * GIF, merge, reverse, zip and add-audio screens.
     */
    public int fileType;
    /**
     * Created in onCreate. It is filled from the retriever only for audio files that report
     * metadata, and it is handed to the tag editor as its starting values.
     */
    public TrackInfo tagData;
    /**
     * Created on the first tag-edit click and reused after that. The cover-image result (request
     * 99) writes its picture path into this same instance, so nothing is written when it is still
     * null.
     */
    public taguer tagEditor = null;
    /**
     * Built in onCreate for every file that passes the size check, video included. stopPlayback,
     * onDestroy, the move and rename handlers and the play button all reach it through this field.
     */
    public player audioPlayer;
    /**
     * Both animations are loaded by startHeaderAnimation. Only the fade-in is started there, and
     * the fade-out is kept here.
     */
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    /**
     * The header ImageView. It must be assigned before startHeaderAnimation runs, because that
     * method animates it. Both header branches in onCreate assign it first.
     */
    public ImageView headerImage;

    //region tools

    // animation d'apparition de l'image du header
    public static void startHeaderAnimation(mediainfo activity) {
        // Static and given the activity, so the art thread's UI runnables can call it. It builds
        // both animations again on every call and starts the 1500 ms fade-in on headerImage.
        activity.fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.welcome_fade_in_scale);
        activity.fadeInAnimation.setDuration(1500);
        activity.fadeInAnimation.setFillAfter(true);
        // setFillAfter keeps each animation's final frame on screen once it ends, rather than
        // snapping the view back.
        activity.fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.welcome_fade_out);
        activity.fadeOutAnimation.setDuration(5000);
        activity.fadeOutAnimation.setFillAfter(true);
        activity.headerImage.startAnimation(activity.fadeInAnimation);
    }

    public String getFileExtension(String path) {
        // Returns everything after the last dot. For "/sdcard/Music/a.mp3" that is "mp3". With no
        // dot, lastIndexOf gives -1, so +1 makes the start 0 and the whole path comes back; that
        // matches no extension, and onCreate then treats the file as video. A dot only in a folder
        // name, as in "/sdcard/my.dir/file", gives "dir/file".
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }

    public final void stopPlayback() {
        if (audioPlayer != null) {
            try {
                // Stops only a player that exists and is playing. stopAndResetView then brings the
                // player's controls back to their idle state. Any exception is logged and
                // swallowed, so callers always go on to their own action.
                if (audioPlayer.mediaPlayer != null && audioPlayer.mediaPlayer.isPlaying()) {
                    audioPlayer.mediaPlayer.stop();
                    audioPlayer.stopAndResetView();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final Uri getAudioUri(String filePath) {
        try {
            // Find the id of the song we want to use
            ContentResolver cr = this.getContentResolver();
            // Looks the file up in the external audio table by its DATA column (the stored file
            // path), asking only for the row _ID.
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Audio.Media._ID};
            String selection = MediaStore.Audio.Media.DATA + "=? ";
            String[] selectionArgs = new String[]{filePath};

            Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
            // Only the first matching row is used. If the query gives null or no rows, the method
            // returns null, and the ringtone handler then inserts a new row.
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int audioId = cursor.getInt(idIndex);

                Uri libUri = Uri.parse("content://media/external/audio/media");
                cursor.close();

                return Uri.withAppendedPath(libUri, "" + audioId);
            } else {
                if (cursor != null)
                    cursor.close();
                // Null here, or from the catch below, means "not in the media library". The
                // ringtone code branches on exactly that.
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public final void showErrorDialog(String message) {
        // Shared warning dialog with a fixed title. Only the message changes between callers.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Oops...")
                .setContentText(message)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // résultat d'une activité d'extraction / d'édition
        if (requestCode == 6) {
            if (intent != null) {
                try {
                    Bundle data = intent.getExtras();
                    // Request code 6 is shared by the extract-MP3, trim, GIF, merge, reverse and
                    // add-audio launches. Each is expected to return "resultExtraction" and
                    // "fileOut". A missing key reads as 0 through Bundle.getInt, which falls into
                    // the failure dialog below.
                    int resultExtraction = data.getInt("resultExtraction");
                    String fileOut = data.getString("fileOut");
                    if (resultExtraction == 1) {
                        // Result 1: the output is reopened in a fresh copy of this screen, and
                        // finish() drops the old one so back navigation does not return to the
                        // source file.
                        Intent myIntent = new Intent(mediainfo.this, mediainfo.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("FileToAdd", fileOut);
                        myIntent.putExtras(bundle);
                        startActivity(myIntent);
                        finish();
                    } else if (resultExtraction == 2) { // open GIF activity   (EXTRACTGIF)
                        // Result 2: the GIF viewer opens on the output, but this screen stays open
                        // underneath.
                        Intent myIntent = new Intent(mediainfo.this, gifViewer.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("FileToAdd", fileOut);
                        myIntent.putExtras(bundle);
                        startActivity(myIntent);
                    } else {
                        // Any other value, 0 included, is reported as a failed extraction.
                        this.showErrorDialog(getString(R.string.info_media_extraction_failed));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // finish ZIP optin
        else if (requestCode == 7) {
            if (intent != null) {
                // Request 7 comes from the zip option. Any returned intent closes this screen; a
                // null intent leaves it open.
                finish();
            }
        }
        // image de couverture choisie pour l'éditeur de tags
        else if (requestCode == 99) {
            // works only if an image has been selected in the gallery
            if (intent == null)
                return;
            try {
                // chargement de l'image dans ImageView
                InputStream imageStream = getContentResolver().openInputStream(intent.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // Scaled to exactly 426 x 240 whatever the source shape, so the aspect ratio is
                // not kept. Filtering is off.
                Bitmap bitmapMedium = Bitmap.createScaledBitmap(bitmap, 426, 240, false);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapMedium);
                try {
                    // The cover always goes to the same path, "cover.jpg" in the video output
                    // folder. Any earlier file there is removed before writing.
                    File file = new File(OutputPaths.videoOutputFolder + "cover.jpg");
                    // si le fichier existe, on le supprime
                    if (file.exists())
                        file.delete();

                    FileOutputStream out = new FileOutputStream(OutputPaths.videoOutputFolder + "cover.jpg");
                    // JPEG quality 60. The stream is closed before the path is handed to the tag
                    // editor, so it only ever sees a finished file.
                    bitmapMedium.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                    if (tagEditor != null) {
                        // The editor receives the file path for saving and the in-memory drawable
                        // for its preview. When no editor exists yet, the file is still written.
                        tagEditor.pictureState = OutputPaths.videoOutputFolder + "cover.jpg";
                        tagEditor.dialog.findViewById(R.id.metadataPicture).setBackground(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // ADD AUDIO TO VIDEO
        else if (requestCode == 153) {
            if (intent != null) {
                try {
                    // Turns the picked content URI into a file path. The add-audio screen is
                    // launched only when a non-empty path comes back.
                    String filePathAudio = MediaUtils.getPath(this, intent.getData());
                    if (filePathAudio.length() > 0) {
                        Intent myIntent = new Intent(mediainfo.this, addAudioActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("FileToAdd", filePath);
                        bundle.putString("FileToAddAudio", filePathAudio);
                        bundle.putInt("FileType", fileType);
                        myIntent.putExtras(bundle);
                        // Launched with request code 6, so its result follows the same extraction
                        // branch above and can reopen this screen on the merged output.
                        startActivityForResult(myIntent, 6);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else
                Toast.makeText(getBaseContext(), getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
        }
        // déplacer un fichier
        else if (requestCode == 124) {
            // Directory chosen for a move. A cancelled picker gives a result code other than
            // RESULT_OK and is ignored.
            if (resultCode == RESULT_OK) {
                try {
                    Bundle bundle = intent.getExtras();
                    String newPath = (String) bundle.get("chosenDir");

                    // ajout si besoin de "/"
                    String lastString = newPath.substring(newPath.length() - 1, newPath.length());
                    if (lastString.compareTo("/") != 0)
                        newPath = newPath + "/";

                    // si le chemin est un dossier on continue
                    File directory = new File(newPath);
                    if (directory.isDirectory()) {
                        File source = new File(filePath);
                        // Both a slash and File.separator are added, so "/sdcard/Music/" and
                        // "a.mp3" give the string "/sdcard/Music//a.mp3". File objects built from
                        // that string resolve to the same file.
                        File target = new File(newPath + File.separator + MediaUtils.getFileName(filePath));

                        // si le fichier n'existe pas encore dans le nouveau dossier
                        // on déplace le fichier dans le nouveau dossier. A move that fails, as
                        // across storage volumes, shows the same error as a name already there.
                        if (!target.exists() && source.renameTo(target)) {

                            // on rafraichi la bibliotheque multimedia
                            MediaUtils.scanMedia(this, source);
                            // Scanning both paths lets the media library drop the old entry and
                            // add the new one.
                            MediaUtils.scanMedia(this, target);

                            // on change le chemin du fichier
                            filePath = newPath + File.separator + MediaUtils.getFileName(filePath);
                            if (audioPlayer != null)
                                audioPlayer.filePath = filePath;

                            // rafraichir les données de la vue
                            ((TextView) findViewById(R.id.textInfoFileName)).setText(MediaUtils.getFileName(filePath));
                            ((TextView) findViewById(R.id.textInfoFilePath)).setText(new File(filePath).getParentFile().toString());
                            ((TextView) findViewById(R.id.textFileName)).setText(MediaUtils.getFileName(filePath));
                            String desc = getString(R.string.ok);
                            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText("information")
                                    .setContentText(desc)
                                    .show();
                        } else {
                            MediaUtils.showError(this, getString(R.string.create_file_move_errror));
                        }
                    }


                } catch (Exception ex) {
                    // Covers the empty-path case and any failure while refreshing the views. The
                    // exception text is shown to the user.
                    MediaUtils.showError(this, ex.toString());
                    ex.printStackTrace();
                }
            }

        }
        // Called for every request code, handled or not, after the branch above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.info_media);
            Intent launchingIntent = getIntent();
            // Local variable that shadows the field. The field is assigned from it only after the
            // path has been read and decoded.
            String filePath = null;

            // récupérer l'url de la vidéo passée en activité
            if (launchingIntent.getData() != null) {
                Uri videoUri = launchingIntent.getData();
                filePath = videoUri.toString();
                if (filePath != null) {
                    filePath = filePath.replace("file:", "");
                    filePath = URLDecoder.decode(filePath, "UTF-8");
                }
            } else {
                // Without intent data, the path comes from the "FileToAdd" extra that this screen
                // and the extraction results use.
                filePath = this.getIntent().getExtras().getString("FileToAdd");
            }

            // The field must be set before the audio art thread starts, because that thread reads
            // mediainfo.this.filePath and not the local.
            this.filePath = filePath;
            File sourceFile = new File(filePath);
            // A file counts as usable only if it exists and is longer than 10 bytes. A 10-byte
            // file gets the empty-file dialog.
            boolean is_file_ok = false;
            // si le fichier existe et fait plus de 10 octets
            if (sourceFile.exists() && sourceFile.length() > 10)
                is_file_ok = true;

            if (is_file_ok) {
                tagData = new TrackInfo();
                retriever = new metadataRetriever();
                // All the stream, duration and tag values used below come from this one call, so
                // it has to run before any panel is filled.
                retriever.retrieveVideoInfo(filePath);
                audioPlayer = new player();
                // The player is set up with the duration in the form MediaUtils.parseDuration
                // produces from the retriever's duration text. This happens before the
                // audio-or-video decision, so video files get a player too.
                audioPlayer.setup(this, this.findViewById(android.R.id.content), filePath, MediaUtils.parseDuration(retriever.duration));


                // Video is the default. Only the listed audio extensions switch it to 2, compared
                // without regard to case, so "MP3" and "Flac" count as audio. Anything else,
                // including no extension, stays video.
                fileType = 1;
                String extension = getFileExtension(filePath);
                // type de fichier : 1 - vidéo, 2 - audio
                if (extension.compareToIgnoreCase("mp3") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("aac") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("wma") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("ogg") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("ac3") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("mp2") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("flac") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("m4a") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("ape") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("wav") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("aiff") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("mpc") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("ape") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("vorbis") == 0)
                    fileType = 2;
                else if (extension.compareToIgnoreCase("amr") == 0)
                    fileType = 2;
                else
                    fileType = 1;

                // создание Toolbar
                final Toolbar toolbarHead = findViewById(R.id.toolbar);
                try {
                    // A failure to install the toolbar is only logged, and the rest of the setup
                    // goes on.
                    setSupportActionBar(toolbarHead);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A blank title keeps the expanded header free of text until the bar collapses.
                final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
                collapsingToolbar.setTitle(" ");

                AppBarLayout appBarLayout = findViewById(R.id.app_bar);
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    boolean isShow = false;
                    int scrollRange = -1;

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // The total scroll range is read once, on the first callback, and cached.
                        if (scrollRange == -1) {
                            scrollRange = appBarLayout.getTotalScrollRange();
                        }
                        // Fully collapsed when the offset equals minus the range; with a range of
                        // 300, an offset of -300 sums to 0 and the app name appears. isShow makes
                        // the title reset only once, on the first move away from that point.
                        if (scrollRange + verticalOffset == 0) {
                            collapsingToolbar.setTitle(getString(R.string.app_name));
                            isShow = true;
                        } else if (isShow) {
                            collapsingToolbar.setTitle(" ");
                            isShow = false;
                        }
                    }
                });

                // ajouter le texte au Header
                TextView fileText = findViewById(R.id.textFileName);
                // The header shows just the file name, while the info panel further down shows the
                // parent folder on its own line.
                fileText.setText(MediaUtils.getFileName(filePath));
                fileText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

                if (fileType == 1) {
                    TextView inputFormatText = findViewById(R.id.textDetailVideo);
                    inputFormatText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

                    // The localized label is wrapped in bold HTML ahead of the retriever's video
                    // stream text.
                    inputFormatText.setText(Html.fromHtml("<b> " + getString(R.string.videotitle) + " </b>" + retriever.videoStream, Html.FROM_HTML_MODE_LEGACY));

                    // Tag editing and ringtone buttons are hidden for video files.
                    findViewById(R.id.tbMetadata).setVisibility(View.GONE);
                    findViewById(R.id.tbRingtone).setVisibility(View.GONE);

                    // charger la premiere image de la vidéo
                    // ThumbnailLoader Thread frame image
                    String pathVideo = filePath;
                    Uri fileUri;
                    try {
                        File fileOut = new File(pathVideo);
                        fileUri = Uri.parse(fileOut.toString());
                        // A stock background is shown at once, and ThumbnailLoader is started on
                        // the video path right after.
                        Drawable background = DrawableLoader.getDrawable(mediainfo.this, R.drawable.videobackground);
                        ImageView viewToLoad = findViewById(R.id.header);
                        viewToLoad.setBackground(background);
                        headerImage = viewToLoad;
                        new ThumbnailLoader(this, pathVideo).start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {     // fichier AUDIO
                    TextView inputFormatText = findViewById(R.id.textDetailVideo);
                    inputFormatText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));
                    // Audio files show no video line, and the video-only actions are hidden just
                    // after.
                    inputFormatText.setVisibility(View.GONE);

                    // cacher les actions video
                    findViewById(R.id.tbExtractmp3).setVisibility(View.GONE);
                    findViewById(R.id.tbExtractGif).setVisibility(View.GONE);

                    // cacher les reverse
                    findViewById(R.id.tbReverse).setVisibility(View.GONE);
                    findViewById(R.id.tbZip).setVisibility(View.GONE);
                    findViewById(R.id.tbEditor).setVisibility(View.GONE);

                    // recuperer l'image heaser
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // Reading embedded art runs on a worker thread. The retriever is
                            // released before any UI work.
                            byte[] bArt = null;
                            try {

                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                // Any exception while reading leaves bArt null, and the
                                // random-background branch runs.
                                mmr.setDataSource(mediainfo.this.filePath);
                                bArt = mmr.getEmbeddedPicture();
                                mmr.release();
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }

                            // on à récupérer l'image -> on affiche
                            if (bArt != null) {
                                try {
                                    final byte[] pictureBytes = bArt;
                                    // Views may only be touched on the main thread, so the decoded
                                    // art is applied through runOnUiThread.
                                    mediainfo.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Bitmap theImage = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
                                            BitmapDrawable drawable = new BitmapDrawable(getResources(), theImage);
                                            ImageView viewToLoad = findViewById(R.id.header);
                                            viewToLoad.setBackground(drawable);
                                            headerImage = viewToLoad;

                                            // changer aussi l'image dans l'onglet Player audio
                                            audioPlayer.headerDrawable = drawable;
                                            // The player gets the same drawable as the header.
                                            // headerImage is set first, so the animation has a
                                            // view to run on.
                                            startHeaderAnimation(mediainfo.this);
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                try {
                                    mediainfo.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            // ajout d'1 image
                                            Random generator = new Random();
                                            // nextInt(3) gives 0, 1 or 2: 1 picks the audio
                                            // background, 2 the first library header, and 0 the
                                            // second library header.
                                            int i = generator.nextInt(3);
                                            if (i == 1) {
                                                Drawable background = DrawableLoader.getDrawable(mediainfo.this, R.drawable.audiobackground);
                                                ImageView viewToLoad = findViewById(R.id.header);
                                                viewToLoad.setBackground(background);
                                                headerImage = viewToLoad;
                                            } else if (i == 2) {
                                                Drawable background = DrawableLoader.getDrawable(mediainfo.this, R.drawable.headerlibrary1);
                                                ImageView viewToLoad = findViewById(R.id.header);
                                                viewToLoad.setBackground(background);
                                                headerImage = viewToLoad;
                                            } else {
                                                Drawable background = DrawableLoader.getDrawable(mediainfo.this, R.drawable.headerlibrary2);
                                                ImageView viewToLoad = findViewById(R.id.header);
                                                viewToLoad.setBackground(background);
                                                headerImage = viewToLoad;
                                            }
                                            // Runs after one of the three backgrounds has been
                                            // set, so headerImage is never null here.
                                            startHeaderAnimation(mediainfo.this);
                                        }
                                    });

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    };
                    // onCreate returns without waiting; the header fills in once the thread posts
                    // its runnable.
                    thread.start();
                }

                // audio detail
                TextView audioDetailText = findViewById(R.id.textDetailAudio);
                // The audio stream line is filled for both file types.
                audioDetailText.setText(Html.fromHtml("<b> " + getString(R.string.audiotitle) + " </b>" + retriever.audioStream, Html.FROM_HTML_MODE_LEGACY));
                audioDetailText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

                // duration
                TextView durationText = findViewById(R.id.textDetailDuration);
                durationText.setText(Html.fromHtml("<b> " + getString(R.string.info_media_duration) + " </b>" + retriever.duration, Html.FROM_HTML_MODE_LEGACY));
                durationText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

                //duration under player
                TextView durationPlayerText = findViewById(R.id.txtPlayerDuration);
                // The player's duration label gets the raw duration text, with no label.
                durationPlayerText.setText(Html.fromHtml(retriever.duration, Html.FROM_HTML_MODE_LEGACY));
                durationPlayerText.setShadowLayer(2, 1, 1, Color.parseColor("#aa000000"));

                // cacher le Merge - toujours
                findViewById(R.id.tbMerge).setVisibility(View.GONE);

                // Only audio files (fileType 2) hide the whole video section.
                if (fileType != 1 && fileType == 2) {
                    // cacher video
                    findViewById(R.id.videoPart).setVisibility(View.GONE);
                }

                // ajouter le nom du fichier
                ((TextView) findViewById(R.id.textInfoFileName)).setText(MediaUtils.getFileName(filePath));

                // ajouter le chemin du fichier
                TextView filePathText = findViewById(R.id.textInfoFilePath);
                File shownFile = new File(filePath);
                // Shows the parent folder only; the name goes in its own field just above.
                filePathText.setText(shownFile.getParentFile().toString());

                //  filesize
                TextView fileSizeText = findViewById(R.id.textInfoSize);
                sourceFile = new File(filePath);
                // The size is read again from disk and formatted by MediaUtils for display.
                fileSizeText.setText(MediaUtils.formatFileSize(sourceFile.length(), this));

                // duree
                TextView textInfoDuration = findViewById(R.id.textInfoDuration);
                textInfoDuration.setText(retriever.duration);

                // video stream
                if (fileType == 1) {
                    TextView videoCodecValue = findViewById(R.id.videoCodecValue);
                    videoCodecValue.setText(retriever.videoCodec);

                    TextView videoSizeValue = findViewById(R.id.videoSizeValue);
                    videoSizeValue.setText(retriever.getResolution());

                    TextView videoFpsValue = findViewById(R.id.videoFpsValue);
                    videoFpsValue.setText(retriever.frameRate);

                    TextView videoBitrateValue = findViewById(R.id.videoBitrateValue);
                    videoBitrateValue.setText(retriever.bitrate);

                    TextView videoRotationValue = findViewById(R.id.videoRotationValue);
                    // An empty rotation string shows as "-".
                    videoRotationValue.setText(retriever.rotation.length() == 0 ? "-" : retriever.rotation);
                }

                // audio stream
                TextView videoAudioValue = findViewById(R.id.videoAudioValue);
                videoAudioValue.setText(retriever.audioCodec);

                TextView videoFrequencyValue = findViewById(R.id.videoFrequencyValue);
                videoFrequencyValue.setText(retriever.sampleRate);

                TextView videoChannelValue = findViewById(R.id.videoChannelValue);
                videoChannelValue.setText(retriever.audioChannels);

                TextView videoAudioBitrateValue = findViewById(R.id.audioBitrateValue);
                // An empty audio bitrate shows as "-", like the rotation field.
                videoAudioBitrateValue.setText(retriever.audioBitrate.length() == 0 ? "-" : retriever.audioBitrate);

                //meta data
                if (fileType == 2) {
                    // For audio files without metadata, tagData keeps its defaults and the tag
                    // fields stay as the layout left them.
                    if (retriever.hasMetadata) {
                        // The retriever's date goes into the "year" field of tagData.
                        tagData.title = retriever.title;
                        tagData.album = retriever.album;
                        tagData.artist = retriever.artist;
                        tagData.track = retriever.track;
                        tagData.year = retriever.date;
                        tagData.genre = retriever.genre;

                        TextView metaTitleText = findViewById(R.id.metaTitleoValue);
                        metaTitleText.setText(retriever.title);
                        TextView metaAlbumText = findViewById(R.id.metaAlbumValue);
                        metaAlbumText.setText(retriever.album);
                        TextView metaArtistText = findViewById(R.id.metaArtistValue);
                        metaArtistText.setText(retriever.artist);
                        TextView metaTrackText = findViewById(R.id.metaTrackValue);
                        metaTrackText.setText(retriever.track);
                        TextView metaDateText = findViewById(R.id.metaDateValue);
                        metaDateText.setText(retriever.date);
                        TextView metaGenreText = findViewById(R.id.metaGenreValue);
                        metaGenreText.setText(retriever.genre);

                    }
                } else
                    findViewById(R.id.metedataPart).setVisibility(View.GONE);

            } else {
                // Shown for a missing or tiny file. Confirming closes the screen, since there is
                // nothing to show.
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.app_name))
                        .setContentText(getString(R.string.error_empty_file))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                // finish() is called before the dialog is cancelled; the screen
                                // closes either way.
                                mediainfo.this.finish();
                                sDialog.cancel();
                            }
                        }).show();
            }
        } catch (Exception ex) {
            // Any failure in setup is only logged, and the screen stays with whatever was filled
            // in so far.
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // si c'est l'audioPlayer, on le stop et on le libère
            if (audioPlayer != null) {
                try {
                    // The media player is stopped if playing, released and then set to null, so no
                    // other code path reuses a released player.
                    if (audioPlayer.mediaPlayer != null) {
                        if (audioPlayer.mediaPlayer.isPlaying())
                            audioPlayer.mediaPlayer.stop();
                        audioPlayer.mediaPlayer.release();
                        audioPlayer.mediaPlayer = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The superclass call comes last, after the player's resources are freed.
        super.onDestroy();
    }

    //region Button controller LIST

    //region ADD

    public void toolbarClickAddAudio(View v) {
        try {
            Intent intent = new Intent();
            // Any audio content type is offered in a chooser. The pick returns under request 153,
            // which leads to the add-audio screen.
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Audio "), 153);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickConvert(View v) {
        // Convert hands over the path and type, then closes this screen without waiting for a
        // result.
        Intent myIntent = new Intent(mediainfo.this, optionconvert.class);
        Bundle bundle = new Bundle();
        bundle.putString("FileToAdd", filePath);
        bundle.putInt("FileType", fileType);
        myIntent.putExtras(bundle);
        startActivity(myIntent);
        // Unlike the other editors, convert is started with startActivity, so no result reaches
        // onActivityResult.
        finish();
    }

    //endregion

    public void toolbarClickDelete(View v) {
        final ContentResolver resolver = this.getContentResolver();
        try {
            // activer le Vibrator
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // A 20 ms vibration confirms the tap, and playback is stopped before the confirmation
            // dialog opens.
            vibrator.vibrate(20);

            // stop video / audio
            stopPlayback();

            // creation Dialog
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

            // Two-button dialog. Cancel only closes it; confirm deletes the file.
            dialog
                    .setTitleText(getString(R.string.areyousure))
                    .setContentText(getString(R.string.noablerecover) + " " + MediaUtils.getFileName(filePath))
                    .setConfirmText(getString(R.string.yesdelete))
                    .setCancelText(getString(R.string.cancel))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Remove from MediaStore.
                            try {
                                File file = new File(filePath);
                                // The file is deleted from disk first, and then its media library
                                // entry is removed through MediaUtils with the current type.
                                if (file.exists()) {
                                    file.delete();
                                    MediaUtils.deleteMedia(mediainfo.this, file, fileType);
                                }

                                // The screen closes after a delete, and also when the file was
                                // already gone.
                                finish();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                PendingIntent pendingIntent = null;
                                // On Android 11 and later, a MediaStore delete request is built
                                // for the path. On Android 10, the request comes from the user
                                // action carried by a RecoverableSecurityException.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    ArrayList<Uri> collection = new ArrayList<>();
                                    collection.add(Uri.parse(filePath));
                                    pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), collection);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (ex instanceof RecoverableSecurityException) {
                                        RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) ex;
                                        pendingIntent = recoverableSecurityException.getUserAction().getActionIntent();
                                    }
                                }

                                if (pendingIntent != null) {
                                    pendingIntent.getIntentSender();
                                }
                            }
                        }
                    })
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    public void toolbarClickExtractmp3(View v) {
        try {
            // activer le Vibrator
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);

            // stop video / audio
            stopPlayback();

            Intent myIntent = new Intent(mediainfo.this, extractMP3Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FileToAdd", filePath);
            myIntent.putExtras(bundle);
            startActivityForResult(myIntent, 6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickGif(View v) {
        try {
            Intent myIntent = new Intent(mediainfo.this, extractGIFActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FileToAdd", filePath);
            bundle.putInt("FileType", fileType);
            myIntent.putExtras(bundle);
            startActivityForResult(myIntent, 6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickMerge(View v) {
        try {
            Intent myIntent = new Intent(mediainfo.this, Merge.class);
            Bundle bundle = new Bundle();
            bundle.putString("FileToAdd", filePath);
            bundle.putInt("FileType", fileType);
            myIntent.putExtras(bundle);
            startActivityForResult(myIntent, 6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickMetadata(View v) {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);

            // check if the audio format supports tag editing
            boolean tagEditable = false;

            // Uses MediaUtils' extension helper rather than this class's getFileExtension.
            // Extensions that are not listed keep tagEditable false.
            String extension = MediaUtils.getFileExtension(filePath);
            if (extension.compareToIgnoreCase("mp3") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("aac") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("wma") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("ogg") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("ac3") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("mp2") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("flac") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("m4a") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("ape") == 0) {
                // "ape" is the one listed audio type that is marked not editable, and it ends in
                // the format error below.
                tagEditable = false;
            } else if (extension.compareToIgnoreCase("wav") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("aiff") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("mpc") == 0) {
                tagEditable = true;
            } else if (extension.compareToIgnoreCase("vorbis") == 0) {
                tagEditable = true;
            }

            if (tagEditable) {
                // Created once and reused, so later opens and the cover-image result all work on
                // the same editor.
                if (tagEditor == null)
                    tagEditor = new taguer();

                // The editor gets the current path, the tagData filled in onCreate, and the root
                // content view.
                tagEditor.showTagEditor(this, mediainfo.this, filePath, tagData, findViewById(android.R.id.content));
            } else
                MediaUtils.showError(mediainfo.this, getString(R.string.errorformat));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickMove(View v) {
        try {
            // Playback stops before the picker opens. The chosen folder returns under request 124.
            stopPlayback();
            Intent intent = new Intent(mediainfo.this, DirectoryPicker.class);
            Bundle bundle = new Bundle();
            // The picker is asked to return a directory, which comes back as the "chosenDir"
            // extra.
            bundle.putInt("pickDirectory", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 124);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickPlay(View v) {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);
            // === Button 1 - Play music / video
            if (this.fileType == 1) {
                // lancer le lecteur vidéo
                Intent intent = new Intent(this, videoplayer.class);
                // Video opens in its own player screen with the "filepath" extra, and audio
                // toggles the built-in player.
                intent.putExtra("filepath", filePath);
                startActivity(intent);
            } else {
                try {
                    // Playback errors show a fixed dialog and are not logged.
                    if (audioPlayer != null)
                        audioPlayer.togglePlayback();
                } catch (Exception e) {
                    this.showErrorDialog("Unable to play this file");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickRename(View v) {
        try {
            // activer le Vibrator
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);

            // stop video / audio
            stopPlayback();

            // Dialog rename
            new LovelyTextInputDialog(this, R.style.EditTextTintTheme)
                    .setTopColorRes(R.color.greenDark)
                    .setTitle(MediaUtils.getFileName(filePath))
                    .setMessage(getString(R.string.renamefile))
                    .setIcon(R.drawable.rename)
                    .setInputFilter(getString(R.string.renamefileerror), new LovelyTextInputDialog.TextFilter() {
                        @Override
                        public boolean check(String text) {
                            // matches() must cover the whole input, not just part of it. The dash
                            // is escaped: " -_" would be a range that lets "/" and ":" through.
                            return text.matches("[a-zA-Z0-9 \\-_()àèìòùÀÈÌÒÙáéíóúýÁÉÍÓÚÝâêîôûÂÊÎÔÛãñõÃÑÕäëïöüÿÄËÏÖÜŸçÇßØøÅåÆæœ]*");
                        }
                    })
                    .setConfirmButton(android.R.string.ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
                        @Override
                        public void onTextInputConfirmed(String text) {
                            // The input filter accepts an empty string, so an empty name is
                            // dropped here and nothing is renamed.
                            if (text.length() > 0) {
                                String pathAdd = filePath;
                                final mediainfo self = mediainfo.this; // Keep top level scope
                                try {
                                    // The new name keeps the old folder and the old extension;
                                    // only the base name comes from the user.
                                    String pathName = new File(pathAdd).getParentFile().toString() + "/";
                                    String newfileName = text;
                                    String extension = self.getFileExtension(pathAdd);
                                    String newfilePath = pathName + newfileName + "." + extension;
                                    File newFile = new File(newfilePath);
                                    int suffixNumber = 0;
                                    // Adds a counter until the name is free. If "song.mp3" and
                                    // "song-1.mp3" both exist, the file becomes "song-2.mp3".
                                    while (newFile.exists()) {
                                        suffixNumber++;
                                        newfilePath = pathName + newfileName + "-" + String.valueOf(suffixNumber) + "." + extension;
                                        newFile = new File(newfilePath);
                                    }
                                    // When the rename fails, an error is shown and the field, the
                                    // library and the views stay as they were.
                                    if (!new File(pathAdd).renameTo(newFile)) {
                                        MediaUtils.showError(self, getString(R.string.internalerror));
                                        return;
                                    }
                                    File fileAdd = new File(pathAdd);
                                    // The old path is dropped from the media library and the new
                                    // file is scanned in.
                                    MediaUtils.deleteMedia(self, fileAdd, self.fileType);
                                    MediaUtils.scanMedia(self, newFile);

                                    // The field and the player's copy move to the new path, so
                                    // later actions use the renamed file.
                                    filePath = newfilePath;
                                    if (audioPlayer != null)
                                        audioPlayer.filePath = filePath;

                                    TextView fileNameText = self.findViewById(R.id.textInfoFileName);
                                    fileNameText.setText(MediaUtils.getFileName(newfilePath));

                                    TextView filePathText = self.findViewById(R.id.textInfoFilePath);
                                    File fileOut = new File(newfilePath);
                                    filePathText.setText(fileOut.getParentFile().toString());

                                    TextView fileText = self.findViewById(R.id.textFileName);
                                    fileText.setText(MediaUtils.getFileName(newfilePath));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    })
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickReverse(View v) {
        try {
            Intent myIntent = new Intent(mediainfo.this, reverseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FileToAdd", filePath);
            bundle.putInt("FileType", fileType);
            myIntent.putExtras(bundle);
            startActivityForResult(myIntent, 6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickRingtone(View v) {
        try {
            // activer le Vibrator
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);

            // stop video / audio
            stopPlayback();

            //on verifie les permission d'ecriture sinon on les demande
            boolean androidCanWriteSetting = true;

            // Setting the ringtone needs the write-settings permission. Without it, a dialog
            // offers to open that setting, and nothing is changed on this click.
            if (Settings.System.canWrite(mediainfo.this)) {
                Log.v("FormatFactory", "Permission is granted");
                androidCanWriteSetting = true;
            } else { // take permission activity
                androidCanWriteSetting = false;
                new SweetAlertDialog(mediainfo.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.permissionneeded))
                        .setContentText(getString(R.string.permissionneeded2))
                        .setConfirmClickListener(new WriteSettingsListener(mediainfo.this))
                        .show();
            }

            if (androidCanWriteSetting) {
                // The path is copied into a final local for the steps below.
                final String ringtoneData = filePath;
                // get uri ringtone
                final mediainfo self = mediainfo.this;  // Keep top level scope
                final ContentResolver resolver = self.getContentResolver();
                // A media library row that already exists is reused. Otherwise a new row is
                // inserted below.
                Uri newUri = self.getAudioUri(ringtoneData);
                if (newUri != null) {
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(self, RingtoneManager.TYPE_RINGTONE, newUri);
                        new SweetAlertDialog(self, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.ringtone_success))
                                .setContentText(getString(R.string.ringtone_success_desc))
                                .show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // add path to ringtone
                    File fileOut = new File(ringtoneData);
                    // Six values are put into a ContentValues sized for six: name, title, path,
                    // size, MIME type and duration.
                    ContentValues values = new ContentValues(6);
                    values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileOut.getName());
                    values.put(MediaStore.Audio.Media.TITLE, fileOut.getName());
                    values.put(MediaStore.Audio.Media.DATA, ringtoneData);
                    values.put(MediaStore.Audio.Media.SIZE, fileOut.length());
                    // The MIME type is "audio/" plus the raw extension, so "tone.mp3" gives
                    // "audio/mp3".
                    String mimeType = "audio/" + ringtoneData.substring(ringtoneData.lastIndexOf(".") + 1, ringtoneData.length());
                    values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
                    // Duration is stored in the same parsed form that was passed to the player's
                    // setup.
                    values.put(MediaStore.Audio.Media.DURATION, MediaUtils.parseDuration(retriever.duration));

                    // The URI returned by the insert becomes the default ringtone.
                    Uri uri = self.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(self, RingtoneManager.TYPE_RINGTONE, uri);
                        new SweetAlertDialog(self, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.ringtone_success))
                                .setContentText(getString(R.string.ringtone_success_desc))
                                .show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickShare(View v) {
        try {
            // activer le Vibrator
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);

            // Builds a text message from three strings. It is never attached to the send intent
            // below.
            StringBuffer text = new StringBuffer(getString(R.string.hi));
            text.append(getString(R.string.sharetext));
            text.append(getString(R.string.sharetext2));

            Intent i = new Intent(Intent.ACTION_SEND);
            // Overwritten right after: the seven listed audio extensions get "audio/mp3", and
            // every other file, m4a and wav included, gets "video/mp4".
            i.setType("text/plain");
            String extension = getFileExtension(filePath);
            // fichier audio
            if (extension.compareToIgnoreCase("mp3") == 0)
                i.setType("audio/mp3");
            else if (extension.compareToIgnoreCase("aac") == 0)
                i.setType("audio/mp3");
            else if (extension.compareToIgnoreCase("wma") == 0)
                i.setType("audio/mp3");
            else if (extension.compareToIgnoreCase("ogg") == 0)
                i.setType("audio/mp3");
            else if (extension.compareToIgnoreCase("ac3") == 0)
                i.setType("audio/mp3");
            else if (extension.compareToIgnoreCase("mp2") == 0)
                i.setType("audio/mp3");
            else if (extension.compareToIgnoreCase("flac") == 0)
                i.setType("audio/mp3");
                // fichier video
            else
                i.setType("video/mp4");

            // ajout du fichier via le FileProvider
            File filenew = new File((filePath));
            // The authority string must match the FileProvider declared in the app manifest, or
            // getUriForFile throws and the share-error dialog shows.
            Uri uri = FileProvider.getUriForFile(this, "com.dralatro.anyvideoconvg.provider", filenew);
            // ajout des flag d'autorisation d'accé à un autre programme
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The read-permission flag lets the receiving app open the content URI. The chooser
            // title comes from a string resource.
            i.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(i, getString(R.string.sendmail)));
        } catch (Exception ex) {
            this.showErrorDialog("Can't share this file");
            ex.printStackTrace();
        }
    }

    public void toolbarClickTrim(View v) {
        try {
            // activer le Vibrator
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);

            // stop video / audio
            stopPlayback();

            Intent myIntent = new Intent(mediainfo.this, trimActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FileToAdd", filePath);
            myIntent.putExtras(bundle);
            // Trim results come back under request 6, like the other extraction screens.
            startActivityForResult(myIntent, 6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toolbarClickZip(View v) {
        // Zip is started under request 7, and any returned intent closes this screen.
        Intent myIntent = new Intent(mediainfo.this, optionzip.class);
        Bundle bundle = new Bundle();
        bundle.putString("FileToAdd", filePath);
        bundle.putInt("FileType", fileType);
        myIntent.putExtras(bundle);
        startActivityForResult(myIntent, 7);
    }

    //endregion
}
