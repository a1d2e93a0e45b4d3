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
import java.util.List;
import java.util.Locale;

/**
 * File, time and text helpers shared by the screens and the ffmpeg command builders.
 */
public class MediaUtils2 {

    /** Text after the last dot, without the dot; "" when there is none. */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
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
            return Long.parseLong(parts[0]) * 3600000L + Long.parseLong(parts[1]) * 60000L
                    + Math.round(Double.parseDouble(parts[2]) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /** ffmpeg's time form, "HH:MM:SS.mmm". */
    public static String formatMillis(long ms) {
        return formatSeconds(ms) + String.format(Locale.US, ".%03d", ms % 1000);
    }

    public static String formatSeconds(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** A position label, "HH:MM:SS.hh". */
    public static String formatHundredths(long ms) {
        return formatSeconds(ms) + String.format(Locale.US, ".%02d", ms % 1000 / 10);
    }

    public static String formatFileSize(long bytes, Context context) {
        return Formatter.formatFileSize(context, bytes);
    }

    /** dir + base + dotExt, with "_1", "_2"... after base while such a file exists. */
    public static String uniqueFileName(String dir, String base, String dotExt) {
        String path = dir + base + dotExt;
        for (int n = 1; new File(path).exists(); n++) {
            path = dir + base + "_" + n + dotExt;
        }
        return path;
    }

    public static String buildPath(String dir, String name, String dotExt) {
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
        int end = s.indexOf(close, start);
        return end < 0 ? "" : s.substring(start, end);
    }

    public static void scanMedia(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Removes the file's media store row: fileType 1 from the videos, 2 from the audio. */
    public static void deleteMedia(Context context, File file, int fileType) {
        Uri table = fileType == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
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
        new Handler(Looper.getMainLooper()).post(() -> new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Oops...")
                .setContentText(message)
                .show());
    }
}
