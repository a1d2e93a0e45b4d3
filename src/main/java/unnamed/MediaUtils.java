package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatro.anyvideoconvg.R;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaUtils {
    /**
     * Shared by every call, so concurrent embedMetadata calls wait on the same flag.
     */
    public static boolean converting = false;

    public static boolean showCrossPromotion(Context context) {
        boolean shown = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppCrossPromotion", 0);
        sharedPreferences.getBoolean("stopcrosspromotion", false);
        // Cross promotion is switched off; the code below is never reached.
        if (true) {
            return false;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        long launchCount = sharedPreferences.getLong("AppCrossPromotion_launch_count", 0L) + 1L;
        editor.putLong("AppCrossPromotion_launch_count", launchCount);
        Long firstLaunch = sharedPreferences.getLong("AppCrossPromotion_date_firstlaunch", 0L);
        if (firstLaunch.longValue() == 0L) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("AppCrossPromotion_date_firstlaunch", firstLaunch);
        }
        if (launchCount >= 2L && System.currentTimeMillis() >= firstLaunch + 0L) {
            editor.putLong("AppCrossPromotion_launch_count", 0L);
            ArrayList<PromoApp> apps = new ArrayList<>();
            String[] entries = context.getResources().getStringArray(R.array.otherapps);
            for (String entry : entries) {
                String[] parts = entry.split("%");
                String part0 = parts[0];
                String part1 = parts[1];
                String part2 = parts[2];
                String part3 = parts[3];
                apps.add(new PromoApp(part0, part1, part2, part3));
            }
            PromoAppAdapter adapter = new PromoAppAdapter(context, apps);
            ((LovelyChoiceDialog) new LovelyChoiceDialog(context).setTopColorRes(R.color.giftcolor)
                    .setTitle(context.getString(R.string.autopromo_title3)).setIcon(R.drawable.gift))
                    .setItems(adapter, new PromoAppSelectedListener(context)).show();
            shown = true;
        }
        editor.commit();
        return shown;
    }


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
     * Precondition: revealWidget already has a RevealInfo. Its current radius starts the circular
     * reveal and f3 ends it. The centre is truncated to int for the reveal.
     */
    public static android.animation.Animator createRevealAnimator(unnamed.RevealWidget revealWidget, float f, float f2, float f3) {
        android.animation.ObjectAnimator ofObject = android.animation.ObjectAnimator.ofObject(revealWidget, unnamed.RevealWidget.RevealProperty.REVEAL_PROPERTY, unnamed.RevealWidget.RevealEvaluator.EVALUATOR, new unnamed.RevealWidget.RevealInfo[]{new unnamed.RevealWidget.RevealInfo(f, f2, f3)});
        unnamed.RevealWidget.RevealInfo revealInfo = revealWidget.getRevealInfo();
        if (revealInfo != null) {
            float f4 = revealInfo.radius;
            android.animation.Animator createCircularReveal = android.view.ViewAnimationUtils.createCircularReveal((android.view.View) revealWidget, (int) f, (int) f2, f4, f3);
            android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
            animatorSet.playTogether(new android.animation.Animator[]{ofObject, createCircularReveal});
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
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
     * Prefers a lookup by resource id. Falls back to the TypedArray's own value when the id is
     * absent, 0, or resolves to null.
     */
    public static android.content.res.ColorStateList loadColorStateList(android.content.Context context, android.content.res.TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                android.content.res.ColorStateList colorStateList = unnamed.ColorResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Maps tint-mode attribute values 3, 5, 9, 14, 15 and 16. Any other value returns the given
     * default.
     */
    public static android.graphics.PorterDuff.Mode parseTintMode(int i, android.graphics.PorterDuff.Mode mode) {
        switch (i) {
            case 3:
                return android.graphics.PorterDuff.Mode.SRC_OVER;
            case 5:
                return android.graphics.PorterDuff.Mode.SRC_IN;
            case 9:
                return android.graphics.PorterDuff.Mode.SRC_ATOP;
            default:
                switch (i) {
                    case 14:
                        return android.graphics.PorterDuff.Mode.MULTIPLY;
                    case 15:
                        return android.graphics.PorterDuff.Mode.SCREEN;
                    case 16:
                        return android.graphics.PorterDuff.Mode.ADD;
                    default:
                        return mode;
                }
        }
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
     * Returns 1 once tags are written, otherwise 0. A null g throws inside the first try and is
     * caught, leaving no cover.
     */
    public static int embedMetadata(String str, TrackInfo trackInfo) {
        // Find or create the cover image
        boolean hasCover = false;
        String coverPath = "";
        try {
            if (trackInfo.g.length() == 0) {
                // No cover
            } else if (trackInfo.g.compareTo("inpic") == 0) {
                android.media.MediaMetadataRetriever mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(str);
                byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                if (embeddedPicture != null) {
                    // An embedded picture is scaled to 426x240 and saved as a quality-60 JPEG.
                    android.graphics.Bitmap createScaledBitmap = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length), 426, 240, false);
                    java.io.FileOutputStream fileOutputStream = new java.io.FileOutputStream(OutputPaths.h + "tmpcover.jpg");
                    coverPath = OutputPaths.h + "tmpcover.jpg";
                    createScaledBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 60, fileOutputStream);

                    hasCover = true;
                }
            } else if (trackInfo.g != null && trackInfo.g.length() > 0) {
                coverPath = trackInfo.g;

                hasCover = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Writes to a sibling temp file, because ffmpeg cannot output over its own input.
            String replace = str + ".metadata." + FfmpegArgs.getFileExtension(str);
            List<String> arrayList = new ArrayList<String>();
            arrayList.add("-i");
            arrayList.add(str);
            arrayList.add("-metadata");
            arrayList.add("title=" + trackInfo.a);
            arrayList.add("-metadata");
            arrayList.add("artist=" + trackInfo.e);
            arrayList.add("-metadata");
            arrayList.add("album=" + trackInfo.c);
            arrayList.add("-metadata");
            arrayList.add("track=" + trackInfo.d);
            arrayList.add("-metadata");
            arrayList.add("date=" + trackInfo.f);
            arrayList.add("-metadata");
            arrayList.add("genre=" + trackInfo.b);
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
            String[] command = FfmpegArgs.toArray(arrayList);
            FfmpegExecutor.execute(command, new FfmpegCompletionCallback());
            // Wait until the callback clears the flag
            while (converting) {
                Thread.sleep(100L);
            }
            File file = new File(str + ".metadata." + FfmpegArgs.getFileExtension(str));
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
                    arrayList.add(str + ".cover." + FfmpegArgs.getFileExtension(str));
                    converting = true;
                    String[] coverCommand = FfmpegArgs.toArray(arrayList);
                    FfmpegExecutor.execute(coverCommand, new AsyncCommandCallback());
                    while (converting) {
                        Thread.sleep(100L);
                    }
                    try {
                        // Deletes coverPath even when it came from g rather than the extracted
                        // temp file.
                        new File(coverPath).delete();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    file = new File(str + ".cover." + FfmpegArgs.getFileExtension(str));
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
