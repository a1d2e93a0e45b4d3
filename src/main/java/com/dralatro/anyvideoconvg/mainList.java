/*
 * Shows the shared conversion list and hands it to the converter service. The list and its adapter
 * are OutputPaths statics, created on the first onCreate and reused after that. The service is
 * both started and bound. Once it connects, and on each 500 ms refresh tick, startIfWaiting asks
 * it to run the queue if any task waits. clickStop halts the service and then settles every
 * unfinished task, and onDestroy ends the timer and the binding.
 */
package com.dralatro.anyvideoconvg;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.service.serviceconverter;

import java.util.ArrayList;

import unnamed.ConvertListAdapter;
import unnamed.ConvertTask;
import unnamed.FfmpegExecutor;
import unnamed.IServiceConverter;
import unnamed.OutputPaths;

/**
 * The main screen: the conversion queue with its live progress, and the ways to add media, open
 * the library and the about screen. It starts the converter service and has it run the queue
 * whenever a task waits.
 */
public class mainList extends AppCompatActivity {

    /**
     * Null until onServiceConnected and again after a disconnect; both callers check it before
     * use.
     */
    public IServiceConverter converterService;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            converterService = IServiceConverter.Stub.asInterface(binder);
            // A task queued before the binding completed starts here, without waiting for the next
            // tick.
            startIfWaiting();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            converterService = null;
        }
    };

    // Tasks are changed by the conversion threads, so the list is redrawn on a timer.
    public final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            OutputPaths.taskQueue.notifyDataSetChanged();
            startIfWaiting();
            // Reposts itself, so the tick repeats until onDestroy removes it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlist);

        // The statics outlive the activity, so a recreated screen reattaches to the same queue and
        // adapter; the adapter gets the application context rather than this activity.
        if (OutputPaths.conversionList == null) {
            OutputPaths.conversionList = new ArrayList<>();
            OutputPaths.taskQueue = new ConvertListAdapter(getApplicationContext(), R.layout.row, OutputPaths.conversionList);
        }
        ((ListView) findViewById(R.id.listConvert)).setAdapter(OutputPaths.taskQueue);

        Intent intent = new Intent(this, serviceconverter.class);
        // Started as well as bound, so unbindService in onDestroy alone does not destroy the
        // service.
        startService(intent);
        bindService(intent, connection, BIND_AUTO_CREATE);
        handler.post(refresh);
    }

    /** pause() starts the queue loop; while the loop runs it does nothing. */
    public void startIfWaiting() {
        if (converterService == null) {
            return;
        }
        for (int i = 0; i < OutputPaths.conversionList.size(); i++) {
            ConvertTask task = OutputPaths.conversionList.get(i);
            if (!task.finished && !task.converting && !task.cancelled) {
                try {
                    // The scan stops at the first waiting task because the loop that pause()
                    // starts takes the rest in order.
                    converterService.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    public void clickAdd(View v) {
        startActivity(new Intent(this, convertmenu.class));
    }

    public void clickRecords(View v) {
        startActivity(new Intent(this, Records.class));
    }

    public void clickAbout(View v) {
        startActivity(new Intent(this, aboutcls.class));
    }

    /** Stops the queue: the running task's ffmpeg is cancelled, the waiting ones are dropped. */
    public void clickStop(View v) {
        try {
            if (converterService != null) {
                converterService.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < OutputPaths.conversionList.size(); i++) {
            ConvertTask task = OutputPaths.conversionList.get(i);
            if (task.finished) {
                continue;
            }
            task.cancelled = true;
            // A running task is cancelled through its ffmpeg execution id; a waiting one never
            // ran, so it is marked finished and failed at once.
            if (task.converting) {
                FfmpegExecutor.cancel(task.executionId);
            } else {
                task.finished = task.failed = true;
            }
        }
        // Redraws now rather than on the next tick.
        OutputPaths.taskQueue.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Finishes only when countLaunchAndCheckPrompt returns false; on true the screen stays
        // open.
        if (!AppRater.countLaunchAndCheckPrompt(this)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Without this the refresh loop would keep running against a destroyed activity.
        handler.removeCallbacks(refresh);
        unbindService(connection);
        super.onDestroy();
    }
}
