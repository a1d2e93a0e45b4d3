package com.dralatro.anyvideoconvg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.service.serviceconverter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part: starts the app from its launcher activity and follows the screens it opens. */
public class AppHost {

    public static final String[] MEDIA_PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS};

    /** Launches the splash; with granted, the user has given the media permission. */
    public static launchScreenActivity launch(boolean granted) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA_PERMISSIONS);
        }
        return Robolectric.buildActivity(launchScreenActivity.class).setup().visible().get();
    }

    /** Runs the main looper, in steps of 100 ms of its clock, until the screen opens another or finishes. */
    public static Intent waitForNext(Activity from, long maxMs) throws InterruptedException {
        for (long t = 0; t < maxMs; t += 100) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return null;
    }

    /** Starts the app as a user whose permission is granted and returns the main screen. */
    public static mainList start() throws InterruptedException {
        // A new start is a new process: no queue yet.
        unnamed.OutputPaths.conversionList = null;
        unnamed.OutputPaths.taskQueue = null;
        hostConverterService();
        launchScreenActivity splash = launch(true);
        return (mainList) open(waitForNext(splash, 20000));
    }

    /** As Android would, creates the converter service when the main screen binds it. */
    public static void hostConverterService() {
        serviceconverter service = Robolectric.setupService(serviceconverter.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), serviceconverter.class), service.onBind(null));
    }

    /** Runs the main looper until the condition holds, or fails after maxMs of real time. */
    public static void waitUntil(java.util.function.BooleanSupplier condition, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Opens the activity an intent names, as the system would. */
    public static Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The texts the screen shows, in view order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** Makes a short test video with sound (or an audio file when the name ends in an audio extension) with ffmpeg. */
    public static File makeMedia(File dir, String name, int seconds) throws Exception {
        File out = new File(dir, name);
        boolean audio = name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".wav");
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        if (!audio) {
            cmd.addAll(List.of("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds));
        }
        cmd.addAll(List.of("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        if (!audio) {
            cmd.addAll(List.of("-pix_fmt", "yuv420p"));
        }
        cmd.add(out.getAbsolutePath());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg could not make " + name);
        }
        return out;
    }
}
