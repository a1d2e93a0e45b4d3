/*
 * Runs one ffmpeg conversion on its own thread and reports through fields of the shared
 * ConvertTask, which ProgressMonitor and other readers see while it runs. It reads the input's
 * media info, then builds start and length options scaled by the speed setting. It picks an output
 * path, starts an asynchronous execution and polls statistics every 100 ms until the completion
 * callback clears executing. It then judges success by the size of the output file and sets the
 * finished and failed flags.
 */
package unnamed;

import android.util.Log;

import com.arthenica.mobileffmpeg.Config;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class ConversionThread extends Thread {
    public final ConvertTask task;

    public ConversionThread(ConvertTask mTask) {
        task = mTask;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            // Uses the highest thread priority so the polling loop below is not starved while
            // ffmpeg runs.
            setPriority(Thread.MAX_PRIORITY);
            // Resets the three status flags before any work, so a task that is run again does not
            // show the result of its previous run.
            task.converting = true;
            task.failed = false;
            task.finished = false;
            ArrayList inputOptions = new ArrayList();
            ArrayList outputOptions = new ArrayList();
            this.task.retriever.retrieveVideoInfo(this.task.settings.inputPath);
            new ProgressMonitor(this.task).start();
            long outputSize = 0;
            if (this.task.settings.startMs > 0) {
                inputOptions.add("-ss");
                inputOptions.add(MediaUtils.formatMillis(this.task.settings.startMs));
            }
            if (this.task.settings.speedEnabled) {
                // Stores the reciprocal, so a speed of 2.0 gives 0.5 and every output duration
                // below is halved.
                this.task.speedFactor = 1.0f / this.task.settings.speedFactor;
            }
            this.task.durationText = this.task.retriever.duration;
            long scaledDuration = (long) (MediaUtils.parseDuration(this.task.retriever.duration) * this.task.speedFactor);
            long scaledEnd = (long) (this.task.settings.endMs * this.task.speedFactor);
            // Example: start 10000 ms, end 60000 ms, factor 0.5 gives (60000 - 10000) * 0.5 =
            // 25000 ms.
            long clipLength = (long) ((this.task.settings.endMs - this.task.settings.startMs) * this.task.speedFactor);
            this.task.durationText = MediaUtils.formatMillis(clipLength);
            // A length limit is added only when a nonzero scaled end falls before the scaled full
            // duration; otherwise the output runs to the end of the input.
            if (scaledEnd < scaledDuration && scaledEnd > 0) {
                outputOptions.add("-t");
                outputOptions.add(MediaUtils.formatMillis(clipLength));
            }
            // An end of 0 is treated as no end chosen and is replaced by the scaled full duration,
            // so the progress span below is not based on zero.
            if (scaledEnd == 0) {
                this.task.settings.endMs = scaledDuration;
                this.task.durationText = MediaUtils.formatMillis(scaledDuration);
            }
            if (this.task.arguments == null) {
                this.task.arguments = new ArrayList();
            }
            // Clearing first keeps arguments from an earlier run out of this command.
            this.task.arguments.clear();
            this.task.buildCommand(inputOptions, outputOptions);

            Log.d("FormatFactory", "mFormatGen.mFileType=" + task.settings.fileType);
            // A fileType of 1 selects the video folder and any other value the audio folder, and a
            // nonempty custom folder overrides both.
            String dirName = OutputPaths.videoOutputFolder;
            if (task.settings.fileType != 1) {
                dirName = OutputPaths.audioOutputFolder;
            }
            if (task.settings.outputFolder.length() > 0) {
                dirName = task.settings.outputFolder;
            }
            String fileName = task.getFileName();
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            // Compression keeps the input's own extension and adds a "_compress" suffix, while
            // conversion takes its extension from the output format and audio codec.
            if (task.settings.compressEnabled) {
                task.outputPath = MediaUtils.uniqueFileName(dirName, fileName + "_compress", "." + MediaUtils.getFileExtension(task.settings.inputPath));
            } else {
                task.outputPath = MediaUtils.uniqueFileName(dirName, fileName, FormatOptions.getExtension(task.settings.outputFormat, task.settings.audioCodec, task.context));
            }
            // The output path is appended after buildCommand has run, so it is always the last
            // argument.
            task.arguments.add(task.outputPath);
            if (task.settings.subtitlesEnabled) {
                Config.setFontDirectory(task.context, "/system/fonts", Collections.EMPTY_MAP);
            }
            Log.d("FormatFactory", "*************************************");
            for (int i = 0; i < task.arguments.size(); i++) {
                Log.d("FormatFactory", task.arguments.get(i).toString());
            }
            Log.d("FormatFactory", "*************************************");
            // Set before the execute call, so a completion callback that arrives early clears the
            // flag after it is set and is not overwritten.
            this.task.executing = true;
            this.task.executionId = FfmpegExecutor.execute(MediaUtils.toArray(this.task.arguments), new ProgressCallback() {
                @Override
                public void onProgress(long executionId, int returnCode) {
                    // Return code 0 means success and 255 means cancel; any other code is a
                    // failure and marks errorText. All three clear executing and so end the poll
                    // loop.
                    if (returnCode == 0) {
                        ConversionThread.this.task.executing = false;
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                    } else if (returnCode == 255) {
                        ConversionThread.this.task.executing = false;
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        ConversionThread.this.task.errorText = "Error ";
                        ConversionThread.this.task.executing = false;
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", Integer.valueOf(returnCode)));
                    }
                }
            });
            while (this.task.executing) {
                Thread.sleep(100L);
                DecimalFormat decimalFormat = new DecimalFormat("##.00");
                ExecutionStatistics execstats = Config.getLastReceivedStatistics();
                // Statistics are applied only when they carry this task's execution id, so figures
                // from another execution are ignored.
                if (execstats.executionId == ConversionThread.this.task.executionId) {
                    ConversionThread.this.task.elapsedMs = execstats.time;
                    ConversionThread.this.task.elapsedText = MediaUtils.formatSeconds(execstats.time);
                    ConversionThread.this.task.fps = decimalFormat.format(execstats.fps);
                    ConversionThread.this.task.speed = decimalFormat.format(execstats.speed);
                    if (execstats.time > 0) {
                        // Elapsed time over the clip span as a percentage, e.g. 12500 ms of a
                        // 25000 ms span gives 50, then clamped to 0 through 100.
                        ConversionThread.this.task.progress = (int) (((float) execstats.time) / (ConversionThread.this.task.settings.endMs - ConversionThread.this.task.settings.startMs) * 100.0f);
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
            // A cancelled task leaves outputSize at 0, so it always takes the failure branch below.
            if (task.cancelled) {
                outputFile.delete();
            } else {
                outputSize = outputFile.length();
            }
            // An output of 44 bytes or less counts as a failure, and the output file is scanned
            // into the media store only on success.
            if (outputSize > 44) {
                MediaUtils.scanMedia(task.context, outputFile);
                try {
                    if (task.settings.deleteOriginal) {
                        new File(task.settings.inputPath).delete();
                        // The deleted input path is scanned again so the media store can drop its
                        // entry; any error here is only printed and the task still ends as a
                        // success.
                        MediaUtils.scanMedia(task.context, new File(task.settings.inputPath));
                    }
                } catch (Exception t) {
                    t.printStackTrace();
                }

                task.finished = true;
                task.failed = false;
                task.converting = false;
                task.progress = 100;
            } else {
                task.finished = true;
                task.failed = true;
                task.converting = false;
            }
        } catch (Exception e) {
            // Any exception in the run is only printed, and the status flags stay as they were at
            // that point.
            e.printStackTrace();
        }
    }
}
