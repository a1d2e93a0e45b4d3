/*
 * Static helpers for argument checks, geometry and interpolation, animator grouping, time and path
 * formatting, media store lookups and an error dialog, plus embedMetadata, which tags an audio
 * file in up to two ffmpeg runs. The converting flag is the state those runs share: embedMetadata
 * sets it before each FfmpegExecutor.execute call and then polls it, so it blocks its calling
 * thread until the flag is cleared elsewhere. Time helpers convert between milliseconds and
 * ffmpeg's colon form, and the path helpers build the output names that the command builders pass
 * to ffmpeg.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File, time and text helpers shared by the screens and the ffmpeg command builders.
 */
public final class MediaUtils {
    /**
     * Volatile, so a write made on another thread is seen by the polling loops in embedMetadata.
     */
    public static volatile boolean converting = false;

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    // Throws NullPointerException for null
    public static <T> T requireNonNull(T t) {
        if (t != null) {
            return t;
        }
        throw null;
    }

    public static float distance(float f, float f2, float f3, float f4) {
        float f5 = f3 - f;
        float f6 = f4 - f2;
        // Straight-line distance from (f, f2) to (f3, f4); for example, (0,0) to (3,4) gives 5.
        return (float) Math.hypot((double) f5, (double) f6);
    }

    public static void playAllTogether(android.animation.AnimatorSet animatorSet, java.util.List<android.animation.Animator> list) {
        int size = list.size();
        long j = 0;
        for (int i = 0; i < size; i++) {
            android.animation.Animator animator = list.get(i);
            long startDelay = animator.getStartDelay();
            // j ends as the latest finish time in the group; for example, a 200 ms delay with 300
            // ms duration and a 0 ms delay with 400 ms give 500.
            j = Math.max(j, animator.getDuration() + startDelay);
        }
        // A do-nothing 0-to-0 animator lasting that whole span is put at the front of the list, so
        // the list passed in must be modifiable and gains this extra member.
        android.animation.ValueAnimator ofInt = android.animation.ValueAnimator.ofInt(new int[]{0, 0});
        ofInt.setDuration(j);
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }

    /**
     * Returns 1 once tags are written, otherwise 0. A null picture throws inside the first try and is
     * caught, leaving no cover.
     */
    public static int embedMetadata(String filePath, TrackInfo trackInfo) {
        // Find or create the cover image
        boolean hasCover = false;
        // Stays empty unless one of the branches below finds a cover; hasCover tells the second
        // ffmpeg run whether to happen.
        String coverPath = "";
        try {
            if (trackInfo.picture.length() == 0) {
                // No cover
            } else if (trackInfo.picture.compareTo("inpic") == 0) {
                android.media.MediaMetadataRetriever mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(filePath);
                byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                if (embeddedPicture != null) {
                    // Scaled to exactly 426x240 without keeping the aspect ratio; bytes that do
                    // not decode give a null bitmap, the scale call throws, and the catch below
                    // leaves no cover.
                    android.graphics.Bitmap createScaledBitmap = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length), 426, 240, false);
                    java.io.FileOutputStream fileOutputStream = new java.io.FileOutputStream(OutputPaths.tempFolder + "tmpcover.jpg");
                    coverPath = OutputPaths.tempFolder + "tmpcover.jpg";
                    // JPEG at quality 60, written to a fixed name in the temp folder.
                    createScaledBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                    fileOutputStream.close();

                    hasCover = true;
                }
            } else if (trackInfo.picture != null && trackInfo.picture.length() > 0) {
                coverPath = trackInfo.picture;

                hasCover = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Output sits beside the input with the same extension, e.g. "/m/a.mp3" gives
            // "/m/a.mp3.metadata.mp3", so ffmpeg writes the same container type.
            String taggedPath = filePath + ".metadata." + MediaUtils.getFileExtension(filePath);
            List<String> arrayList = new ArrayList<String>();
            arrayList.add("-i");
            arrayList.add(filePath);
            arrayList.add("-metadata");
            arrayList.add("title=" + trackInfo.title);
            arrayList.add("-metadata");
            arrayList.add("artist=" + trackInfo.artist);
            arrayList.add("-metadata");
            arrayList.add("album=" + trackInfo.album);
            arrayList.add("-metadata");
            arrayList.add("track=" + trackInfo.track);
            arrayList.add("-metadata");
            arrayList.add("date=" + trackInfo.year);
            arrayList.add("-metadata");
            arrayList.add("genre=" + trackInfo.genre);
            arrayList.add("-metadata");
            arrayList.add("encoded_by=Dralatro MP3 Converter");
            // Writes an ID3v2.3 tag and also an ID3v1 tag.
            arrayList.add("-id3v2_version");
            arrayList.add("3");
            arrayList.add("-write_id3v1");
            arrayList.add("1");
            // -vn drops any picture stream already in the file and -acodec copy keeps the audio
            // without re-encoding; -y overwrites a leftover output.
            arrayList.add("-vn");
            arrayList.add("-acodec");
            arrayList.add("copy");
            arrayList.add("-y");
            arrayList.add(taggedPath);
            // Set before execute so a command that finishes at once cannot clear it before the
            // wait loop starts.
            converting = true;
            String[] command = MediaUtils.toArray(arrayList);
            FfmpegExecutor.execute(command, new FfmpegCompletionCallback());
            // Wait until the callback clears the flag
            while (converting) {
                // Checks every 100 ms and holds the calling thread for as long as the flag stays
                // set.
                Thread.sleep(100L);
            }
            File file = new File(filePath + ".metadata." + MediaUtils.getFileExtension(filePath));
            // A missing or zero-length output counts as failure and the original file is left
            // untouched.
            if (file.exists() && file.length() > 0) {
                File original = new File(filePath);
                if (original.exists()) {
                    original.delete();
                }
                // The tagged copy takes the original's name, so the cover pass below reads the
                // already tagged file.
                file.renameTo(original);

                if (hasCover) {
                    arrayList = new ArrayList<String>();
                    arrayList.add("-i");
                    arrayList.add(filePath);
                    arrayList.add("-i");
                    arrayList.add(coverPath);
                    // Takes the first stream of the tagged file (audio) and the first stream of
                    // the cover image, copying both without re-encoding.
                    arrayList.add("-map");
                    arrayList.add("0:0");
                    arrayList.add("-map");
                    arrayList.add("1:0");
                    arrayList.add("-c");
                    arrayList.add("copy");
                    arrayList.add("-id3v2_version");
                    arrayList.add("3");
                    // Labels the picture stream with the title and comment "cover".
                    arrayList.add("-metadata:s:v");
                    arrayList.add("title=cover");
                    arrayList.add("-metadata:s:v");
                    arrayList.add("comment=cover");
                    arrayList.add("-y");
                    arrayList.add(filePath + ".cover." + MediaUtils.getFileExtension(filePath));
                    converting = true;
                    String[] coverCommand = MediaUtils.toArray(arrayList);
                    FfmpegExecutor.execute(coverCommand, new AsyncCommandCallback());
                    while (converting) {
                        Thread.sleep(100L);
                    }
                    try {
                        // Deletes coverPath even when it came from picture rather than the extracted
                        // temp file.
                        new File(coverPath).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The cover result replaces the file only when it is non-empty; an empty one
                    // is deleted and the tagged file is kept.
                    file = new File(filePath + ".cover." + MediaUtils.getFileExtension(filePath));
                    if (file.exists()) {
                        if (file.length() > 0) {
                            original = new File(filePath);
                            if (original.exists()) {
                                original.delete();
                            }
                            file.renameTo(original);
                        } else {
                            file.delete();
                        }
                    }
                }
                // 1 even when the cover pass failed, because the tags were already in place.
                return 1;
            } else if (file.exists()) {
                file.delete();
                return 0;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static float lerp(float f, float f2, float f3) {
        // Gives f at f3 = 0 and f2 at f3 = 1; for example, lerp(10, 20, 0.25) = 5 + 7.5 = 12.5.
        return (f2 * f3) + ((1.0f - f3) * f);
    }

    /** Text after the last dot, without the dot; "" when there is none. */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        // "song.mp3" gives "mp3"; "a.tar.gz" gives only "gz".
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** "HH:MM:SS[.xx]" to milliseconds; anything that is not a time, such as "-" or "N/A", gives 0. */
    public static long parseDuration(String time) {
        try {
            String[] parts = time.trim().split(":");
            if (parts.length != 3) {
                return 0;
            }
            // "01:02:03.5" gives 3600000 + 120000 + 3500 = 3723500; the seconds part may carry a
            // fraction, but the hours and minutes must be whole numbers.
            return Long.parseLong(parts[0]) * 3600000L + Long.parseLong(parts[1]) * 60000L
                    + Math.round(Double.parseDouble(parts[2]) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /** ffmpeg's time form, "HH:MM:SS.mmm". */
    public static String formatMillis(long ms) {
        // 3723500 ms gives "01:02:03.500".
        return formatSeconds(ms) + String.format(Locale.US, ".%03d", ms % 1000);
    }

    public static String formatSeconds(long ms) {
        long s = ms / 1000;
        // Hours are not wrapped at 24 and grow past two digits when needed; 3723500 ms gives s =
        // 3723, so 1 h, 2 min, 3 s.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** A position label, "HH:MM:SS.hh". */
    public static String formatHundredths(long ms) {
        // Hundredths are truncated, not rounded: 3723456 ms gives "01:02:03.45".
        return formatSeconds(ms) + String.format(Locale.US, ".%02d", ms % 1000 / 10);
    }

    public static String formatFileSize(long bytes, Context context) {
        // Unit and number format follow the context's locale.
        return Formatter.formatFileSize(context, bytes);
    }

    /** dir + base + dotExt, with "_1", "_2"... after base while such a file exists. */
    public static String uniqueFileName(String dir, String base, String dotExt) {
        // dir must end with a separator and dotExt must include the dot; if "song.mp3" and
        // "song_1.mp3" exist, the result is "song_2.mp3".
        String path = dir + base + dotExt;
        for (int n = 1; new File(path).exists(); n++) {
            path = dir + base + "_" + n + dotExt;
        }
        return path;
    }

    public static String buildPath(String dir, String name, String dotExt) {
        // Unlike uniqueFileName, this does not check whether the file already exists.
        return dir + name + dotExt;
    }

    public static String[] toArray(List<String> list) {
        return list.toArray(new String[0]);
    }

    /** The text between the first open and the first close after it; "" when either is missing. */
    public static String substringBetween(String s, String open, String close) {
        int start = s.indexOf(open);
        if (start < 0) {
            return "";
        }
        start += open.length();
        // The close is searched only after the open; ("a[b]c", "[", "]") gives "b".
        int end = s.indexOf(close, start);
        return end < 0 ? "" : s.substring(start, end);
    }

    public static void scanMedia(Context context, File file) {
        // Hands the file to the system media scanner; no callback is given, so the call returns
        // without waiting for the scan.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Removes the file's media store row: fileType 1 from the videos, 2 from the audio. */
    public static void deleteMedia(Context context, File file, int fileType) {
        // Any fileType other than 1 uses the audio table.
        Uri table = fileType == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            // Matches rows whose stored data path equals the absolute path; failures are printed
            // and ignored.
            context.getContentResolver().delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The file path behind a file: or content: URI; "" when it cannot be found. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor; a null cursor, no row, a null value or an
        // exception all end in "".
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Shows the error dialog on the main thread, whatever thread calls. */
    public static void showError(final Context context, final String message) {
        // Returns before the dialog appears, since the dialog is built only when the main looper
        // runs the posted task.
        new Handler(Looper.getMainLooper()).post(() -> new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Oops...")
                .setContentText(message)
                .show());
    }
}
