package unnamed;

import android.util.Log;

import com.arthenica.mobileffmpeg.Config;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs one conversion. It builds the ffmpeg arguments from the task options, starts them
 * asynchronously, polls statistics until the callback clears executing, then sets the task's
 * result flags from the output file.
 */
public class ConversionThread extends Thread {
    public final ConvertTask task;

    public ConversionThread(ConvertTask mTask) {
        task = mTask;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            // 10 is Thread.MAX_PRIORITY.
            setPriority(10);
            task.completed = false;
            task.inProgress = true;
            task.failed = false;
            task.finished = false;
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            this.task.retriever.retrieveVideoInfo(this.task.options.inputPath);
            new ProgressMonitor(this.task).start();
            long j = this.task.options.startMs;
            long j2 = 0;
            // A seek is added only for a positive start. A start of zero reads from the beginning.
            if (j > 0) {
                arrayList.add("-ss");
                arrayList.add(MediaUtils2.formatMillis(this.task.options.startMs));
            }
            if (this.task.options.speedEnabled) {
                // The factor is the inverse of the speed. For example, speed 2.0 gives 0.5, which
                // halves every duration below.
                this.task.speedFactor = 1.0f / this.task.options.speedValue;
            }
            this.task.durationText = this.task.retriever.duration;
            // Durations are scaled by speedFactor. For example, a 60000 ms input at factor 0.5
            // gives 30000.
            long parseDuration = (long) (MediaUtils2.parseDuration(this.task.retriever.duration) * this.task.speedFactor);
            long j3 = (long) (this.task.options.endMs * this.task.speedFactor);
            // Clip length. For example, endMs 40000 and startMs 10000 at factor 0.5 give 15000 ms.
            long j4 = (long) ((this.task.options.endMs - this.task.options.startMs) * this.task.speedFactor);
            this.task.durationText = MediaUtils2.formatMillis(j4);
            // -t is added only when the scaled end falls inside the scaled input duration.
            if (j3 < parseDuration && j3 > 0) {
                arrayList2.add("-t");
                arrayList2.add(MediaUtils2.formatMillis(j4));
            }
            // An end of zero means the whole input. It is replaced so the progress span below uses
            // the real length.
            if (j3 == 0) {
                this.task.options.endMs = parseDuration;
                this.task.durationText = MediaUtils2.formatMillis(parseDuration);
            }
            if (this.task.commandArgs == null) {
                this.task.commandArgs = new ArrayList();
            }
            // Cleared so a reused task does not keep arguments from an earlier run.
            this.task.commandArgs.clear();
            this.task.buildCommand(arrayList, arrayList2);

            Log.d("FormatFactory", "mFormatGen.mFileType=" + task.options.fileType);
            String dirName = OutputPaths.videoDir;
            // fileType 1 goes to the video folder, and every other value to the audio folder.
            if (task.options.fileType != 1) {
                dirName = OutputPaths.audioDir;
            }
            String fileName = task.getFileName();
            // Strips the extension. A name without a dot makes substring throw, and the outer
            // catch then only logs it.
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            // Compressed output keeps the input's extension. Otherwise the extension comes from
            // the chosen format.
            if (task.options.compressEnabled) {
                task.outputPath = MediaUtils2.uniqueFileName(dirName, fileName + "_compress", "." + MediaUtils2.getFileExtension(task.options.inputPath));
            } else {
                task.outputPath = MediaUtils2.uniqueFileName(dirName, fileName, FormatOptions.getFileExtension(task.options.formatName, task.options.formatVariant, task.context));
            }
            // The output path is always the last argument.
            task.commandArgs.add(task.outputPath);
            if (task.options.subtitlesEnabled) {
                Config.setFontDirectory(task.context, "/system/fonts", Collections.EMPTY_MAP);
            }
            Log.d("FormatFactory", "*************************************");
            for (int i = 0; i < task.commandArgs.size(); i++) {
                Log.d("FormatFactory", task.commandArgs.get(i).toString());
            }
            Log.d("FormatFactory", "*************************************");
            // Set before execute, so the callback's false cannot be overwritten afterwards.
            this.task.executing = true;
            this.task.executionId = FfmpegExecutor.execute(MediaUtils2.toArray(this.task.commandArgs), new ProgressCallback() {
                @Override
                public void onProgress(long j5, int i2) {
                    // Return code 0 means success and 255 means cancel; any other code is a
                    // failure and marks cropArea. All three clear executing and so end the poll
                    // loop.
                    if (i2 == 0) {
                        ConversionThread.this.task.executing = false;
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                    } else if (i2 == 255) {
                        ConversionThread.this.task.executing = false;
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        ConversionThread.this.task.cropArea = "Error ";
                        ConversionThread.this.task.executing = false;
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", Integer.valueOf(i2)));
                    }
                }
            });
            // Polls every 100 ms. Statistics are used only when they carry this execution's id.
            while (this.task.executing) {
                Thread.sleep(100L);
                DecimalFormat decimalFormat = new DecimalFormat("##.00");
                ExecutionStatistics execstats = Config.b;
                if (execstats.executionId == ConversionThread.this.task.executionId) {
                    ConversionThread.this.task.fileSize = execstats.time;
                    ConversionThread.this.task.startTime = MediaUtils2.formatSeconds(execstats.time);
                    ConversionThread.this.task.packets = String.valueOf(decimalFormat.format(execstats.packets));
                    ConversionThread.this.task.bitrate = String.valueOf(decimalFormat.format(execstats.bitrate));
                    if (execstats.time > 0) {
                        // Elapsed time over the clip span, clamped to 0..100. For example, 15000
                        // of 30000 gives 50.
                        ConversionThread.this.task.progress = (int) (((float) execstats.time) / (ConversionThread.this.task.options.endMs - ConversionThread.this.task.options.startMs) * 100.0f);
                        if (ConversionThread.this.task.progress > 100) {
                            ConversionThread.this.task.progress = 100;
                        }
                        if (ConversionThread.this.task.progress < 0) {
                            ConversionThread.this.task.progress = 0;
                        }
                    }
                }
            }

            Log.d("CONVERSIONENTRY", "End Conversion");
            File outputFile = new File(task.outputPath);
            // A cancelled task leaves j2 at 0, so it always takes the failure branch below.
            if (task.cancelled) {
                outputFile.delete();
            } else {
                j2 = outputFile.length();
            }
            // An output of 44 bytes or fewer counts as failed.
            if (j2 > 44) {
                MediaUtils2.scanMedia(task.context, outputFile);
                try {
                    if (task.options.deleteOriginal) {
                        // The original is deleted only after a successful output. It is then
                        // rescanned so the media store drops it.
                        new File(task.options.inputPath).delete();
                        MediaUtils2.scanMedia(task.context, new File(task.options.inputPath));
                    }
                } catch (Exception t) {
                    t.printStackTrace();
                }

                task.finished = true;
                task.failed = false;
                task.completed = true;
                task.inProgress = false;
                task.progress = 100;
            } else {
                task.finished = true;
                task.failed = true;
                task.completed = true;
                task.inProgress = false;
            }
        } catch (Exception e) {
            // The exception is only logged. The status flags keep whatever values they had when it
            // was thrown.
            e.printStackTrace();
        }
    }
}
