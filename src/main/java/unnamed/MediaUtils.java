package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaUtils {
    /**
     * Shared by every call, so concurrent embedMetadata calls wait on the same flag.
     */
    public static volatile boolean converting = false;

    /**
     * Throws an IllegalArgumentException with no message when the expression is false.
     */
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

    /**
     * Euclidean distance between (f, f2) and (f3, f4), e.g. (0, 0) to (3, 4) gives 5.
     */
    public static float distance(float f, float f2, float f3, float f4) {
        float f5 = f3 - f;
        float f6 = f4 - f2;
        return (float) Math.hypot((double) f5, (double) f6);
    }

    /**
     * Adds a no-op animator as long as the longest delay plus duration, so the set spans every
     * child. For example, (delay 100, duration 200) and (0, 250) give 300.
     */
    public static void playAllTogether(android.animation.AnimatorSet animatorSet, java.util.List<android.animation.Animator> list) {
        int size = list.size();
        long j = 0;
        for (int i = 0; i < size; i++) {
            android.animation.Animator animator = list.get(i);
            long startDelay = animator.getStartDelay();
            j = Math.max(j, animator.getDuration() + startDelay);
        }
        android.animation.ValueAnimator ofInt = android.animation.ValueAnimator.ofInt(new int[]{0, 0});
        ofInt.setDuration(j);
        // Inserts into the caller's list, which must therefore be mutable.
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }

    /**
     * Returns 1 once tags are written, otherwise 0. A null picture throws inside the first try and is
     * caught, leaving no cover.
     */
    public static int embedMetadata(String str, TrackInfo trackInfo) {
        // Find or create the cover image
        boolean hasCover = false;
        String coverPath = "";
        try {
            if (trackInfo.picture.length() == 0) {
                // No cover
            } else if (trackInfo.picture.compareTo("inpic") == 0) {
                android.media.MediaMetadataRetriever mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(str);
                byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                if (embeddedPicture != null) {
                    // An embedded picture is scaled to 426x240 and saved as a quality-60 JPEG.
                    android.graphics.Bitmap createScaledBitmap = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length), 426, 240, false);
                    java.io.FileOutputStream fileOutputStream = new java.io.FileOutputStream(OutputPaths.tempFolder + "tmpcover.jpg");
                    coverPath = OutputPaths.tempFolder + "tmpcover.jpg";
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
            // Writes to a sibling temp file, because ffmpeg cannot output over its own input.
            String replace = str + ".metadata." + MediaUtils2.getFileExtension(str);
            List<String> arrayList = new ArrayList<String>();
            arrayList.add("-i");
            arrayList.add(str);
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
            arrayList.add("-id3v2_version");
            arrayList.add("3");
            arrayList.add("-write_id3v1");
            arrayList.add("1");
            // Drops video streams and copies the audio without re-encoding, writing ID3v2.3 and
            // ID3v1 tags.
            arrayList.add("-vn");
            arrayList.add("-acodec");
            arrayList.add("copy");
            arrayList.add("-y");
            arrayList.add(replace);
            // Set before starting so the wait below cannot pass before ffmpeg finishes. The
            // caller's thread blocks, polling every 100 ms.
            converting = true;
            String[] command = MediaUtils2.toArray(arrayList);
            FfmpegExecutor.execute(command, new FfmpegCompletionCallback());
            // Wait until the callback clears the flag
            while (converting) {
                Thread.sleep(100L);
            }
            File file = new File(str + ".metadata." + MediaUtils2.getFileExtension(str));
            // Only a non-empty result replaces the original. An empty one is deleted and 0 is
            // returned.
            if (file.exists() && file.length() > 0) {
                File file2 = new File(str);
                if (file2.exists()) {
                    file2.delete();
                }
                file.renameTo(file2);

                if (hasCover) {
                    arrayList = new ArrayList<String>();
                    arrayList.add("-i");
                    arrayList.add(str);
                    arrayList.add("-i");
                    arrayList.add(coverPath);
                    // Takes the first stream of each input (audio, then image) and copies both
                    // unchanged.
                    arrayList.add("-map");
                    arrayList.add("0:0");
                    arrayList.add("-map");
                    arrayList.add("1:0");
                    arrayList.add("-c");
                    arrayList.add("copy");
                    arrayList.add("-id3v2_version");
                    arrayList.add("3");
                    arrayList.add("-metadata:s:v");
                    arrayList.add("title=cover");
                    arrayList.add("-metadata:s:v");
                    arrayList.add("comment=cover");
                    arrayList.add("-y");
                    arrayList.add(str + ".cover." + MediaUtils2.getFileExtension(str));
                    converting = true;
                    String[] coverCommand = MediaUtils2.toArray(arrayList);
                    FfmpegExecutor.execute(coverCommand, new AsyncCommandCallback());
                    while (converting) {
                        Thread.sleep(100L);
                    }
                    try {
                        // Deletes coverPath even when it came from picture rather than the extracted
                        // temp file.
                        new File(coverPath).delete();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    file = new File(str + ".cover." + MediaUtils2.getFileExtension(str));
                    if (file.exists()) {
                        if (file.length() > 0) {
                            file2 = new File(str);
                            if (file2.exists()) {
                                file2.delete();
                            }
                            file.renameTo(file2);
                        } else {
                            file.delete();
                        }
                    }
                }
                // Returns 1 even if the cover step produced nothing, since the tagged file is
                // already in place.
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

    /**
     * Returns f at f3 = 0 and f2 at f3 = 1, e.g. lerp(10, 20, 0.25) = 12.5.
     */
    public static float lerp(float f, float f2, float f3) {
        return (f2 * f3) + ((1.0f - f3) * f);
    }
}
