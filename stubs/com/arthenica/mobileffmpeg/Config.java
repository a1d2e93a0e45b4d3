/*
 * Stand-in for mobile-ffmpeg's Config (the library's native build cannot be had here): keeps the
 * output and the statistics of the last command that unnamed.FfmpegExecutor ran with Debian's
 * ffmpeg binary.
 */
package com.arthenica.mobileffmpeg;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import unnamed.ExecutionStatistics;

public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
    public static final String TAG = "mobile-ffmpeg";

    /** The statistics last received from a running command; never null. */
    static volatile ExecutionStatistics lastReceivedStatistics = new ExecutionStatistics();

    static volatile String lastCommandOutput = "";
    static volatile String fontDirectory;

    public static ExecutionStatistics getLastReceivedStatistics() {
        return lastReceivedStatistics;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, TAG, lastCommandOutput);
    }

    /** Debian's ffmpeg finds fonts through the system's fontconfig; the folder is only kept. */
    public static void setFontDirectory(Context context, String fontDirectoryPath, Map<String, String> fontNameMapping) {
        fontDirectory = fontDirectoryPath;
    }

    /** Called by the executor with each progress line's statistics. */
    public static void setLastReceivedStatistics(ExecutionStatistics statistics) {
        lastReceivedStatistics = statistics;
    }

    /** Called by the executor with each command's whole output. */
    public static void setLastCommandOutput(String output) {
        lastCommandOutput = output;
    }
}
