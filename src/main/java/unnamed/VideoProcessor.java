/*
 * Builds ffmpeg argument lists for replacing or mixing a video's audio, extracting audio,
 * trimming, reversing and turning a clip into a GIF. Each list runs through FfmpegExecutor, and
 * the calling thread blocks, polling Config statistics every 100 ms until running is cleared.
 * Every job reuses the one commandArgs list and the running and executionId fields, so an instance
 * can run one job at a time, and cancel() works through cancelled and executionId. Progress and
 * status live in static fields shared by all instances. Jobs return 1 when the output file is
 * large enough, 0 when it is empty or the run was cancelled, and -1 on an exception.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.dralatro.anyvideoconvg.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoProcessor {
    /**
     * Id returned by FfmpegExecutor.execute for the current run; the polling loops match
     * statistics against it, and cancel() passes it on.
     */
    public long executionId;
    /**
     * Created on first use and cleared at the start of each job; the addAudio and addSampleRate
     * helpers append to it, so they must be called after it exists and in the order the options
     * should appear.
     */
    public List<String> commandArgs;
    /**
     * Set by cancel() and reset when a top-level job starts; after a run it makes the job delete
     * its output, and it stops the GIF frame loop.
     */
    public boolean cancelled = false;
    /**
     * Set true just before each execute and cleared by the completion callback; volatile, so a
     * write from another thread reaches the polling loop.
     */
    public volatile boolean running = false;
    /**
     * GIF target path, stored by extractFrames for encodeFramesToGif to open.
     */
    public String outputPath;
    /**
     * Static, so the polling loops of all instances write the same progress values; only
     * extractFrames resets progressSeconds, and progressTime is never reset.
     */
    public static String progressTime = "00:00:00";
    public static long progressSeconds = 0;

    /**
     * Static job status: the finally blocks set finished when a job ends, and failed tells whether
     * the output was missing, empty or cancelled, or whether an exception occurred.
     */
    public static boolean finished = false;
    public static boolean failed = false;
    /**
     * GIF progress: currentFrame and frameIndex hold the number of the last encoded frame, and
     * totalFrames holds the frame count last reported during extraction.
     */
    public static String currentFrame = "0";
    public static int frameIndex = 0;
    public static int totalFrames = 0;
    /**
     * GIF repeat setting from extractFrames; encodeFramesToGif rewrites a value of 1 as -1 on this
     * field, so in that case no repeat is set.
     */
    public int loopCount;
    /**
     * Set true once frame extraction has ended and before encoding starts.
     */
    public boolean extracted = false;
    /**
     * Chosen from framerates by index and sent to ffmpeg as -r; encodeFramesToGif parses it as a
     * whole number, so a fractional entry throws there.
     */
    public String framerate;
    public String[] framerates;
    /**
     * Passed to the GIF encoder as quality; values below 1 are raised to 1.
     */
    public int gifQuality = 10;

    public VideoProcessor() {
    }

    //replace or mix the audio track of a video with another audio file
    public int trimAndMixAudio(final String videoFilePath, final String audioFilePath, final String audioOutputPath, final float origVideoVolume, final float audioVolume, final long posiVideo, final long posiVideoEnd, final long posiAudio, final long posiAudioEnd, final boolean mixaudio) {
        // Returns 1 when the output has data, 0 when it is empty or missing or the run was
        // cancelled, and -1 on an exception; mixaudio chooses between summing both tracks and
        // using only the second file's audio.
        try {
            // Clears the shared status so that a reader does not see the previous job's result
            // while this one runs.
            failed = false;
            finished = false;
            cancelled = false;

            if (mixaudio) {
                if (commandArgs == null) {
                    commandArgs = new ArrayList<String>();
                }
                commandArgs.clear();
                // Options placed before an -i apply to that input, so this -ss seeks into the
                // video and skips its first posiVideo ms.
                if (posiVideo > 0) {
                    commandArgs.add("-ss");
                    commandArgs.add(MediaUtils.formatMillis(posiVideo));
                }
                // Example: posiVideo 5000 and posiVideoEnd 35000 give a -t of 30000 ms; an end at
                // or before the start adds no -t, so the video runs to its end.
                long videoDuration = posiVideoEnd - posiVideo;
                if (videoDuration > 0) {
                    commandArgs.add("-t");
                    commandArgs.add(MediaUtils.formatMillis(videoDuration));
                }
                commandArgs.add("-i");
                commandArgs.add(videoFilePath);
                // This -ss sits after the video input and before the audio's -i, so it seeks only
                // the second file.
                if (posiAudio > 0) {
                    commandArgs.add("-ss");
                    commandArgs.add(MediaUtils.formatMillis(posiAudio));
                }
                long audioDuration = posiAudioEnd - posiAudio;
                long fadeOutPos;
                if (audioDuration > 0) {
                    // The audio input is cut to the shorter of the two spans. Example: video 30000
                    // ms and audio 45000 ms give -t of 30000 ms and fadeOutPos (30000-4000)/1000 =
                    // 26 s, so the 4 s fade-out ends at the cut.
                    // Without a video span (the whole clip), the audio span alone bounds it.
                    if (videoDuration > 0 && audioDuration > videoDuration) {
                        commandArgs.add("-t");
                        commandArgs.add(MediaUtils.formatMillis(videoDuration));
                        fadeOutPos = (videoDuration - 4000) / 1000;
                    } else {
                        commandArgs.add("-t");
                        commandArgs.add(MediaUtils.formatMillis(audioDuration));
                        fadeOutPos = (audioDuration - 4000) / 1000;
                    }
                } else {
                    // Without a valid audio span, the video span bounds the audio. Integer
                    // division truncates.
                    commandArgs.add("-t");
                    commandArgs.add(MediaUtils.formatMillis(videoDuration));
                    fadeOutPos = (videoDuration - 4000) / 1000;
                }
                // Spans under 4000 ms fade out from the start, as afade takes no negative time.
                fadeOutPos = Math.max(0, fadeOutPos);
                commandArgs.add("-i");
                commandArgs.add(audioFilePath);
                // Both tracks become 44100 Hz stereo float, each scaled by its volume. The second
                // fades in over its first 4 s and fades out from fadeOutPos. amerge stacks the two
                // into four channels, and pan, rescaling gains because of its '<', sums channels 0
                // and 2 into left and channels 1 and 3 into right.
                commandArgs.add("-filter_complex");
                commandArgs.add("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + origVideoVolume + "[a1]; [1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + audioVolume + ",afade=in:st=0:d=4,afade=out:st=" + fadeOutPos + ":d=4[a2]; [a1][a2]amerge,pan=stereo|c0<c0+c2|c1<c1+c3[out]");
                // Video comes from the first input and is copied without re-encoding; only the
                // filtered audio is encoded as AAC, and -y overwrites an existing output file.
                commandArgs.add("-map");
                commandArgs.add("0:v");
                commandArgs.add("-map");
                commandArgs.add("[out]");
                commandArgs.add("-c:v");
                commandArgs.add("copy");
                commandArgs.add("-c:a");
                commandArgs.add("aac");
                commandArgs.add("-strict");
                commandArgs.add("-2");
                commandArgs.add("-y");
                commandArgs.add(audioOutputPath);

            } else {
                if (commandArgs == null) {
                    commandArgs = new ArrayList<String>();
                }
                commandArgs.clear();
                if (posiVideo > 0) {
                    commandArgs.add("-ss");
                    commandArgs.add(MediaUtils.formatMillis(posiVideo));
                }
                long videoDuration = posiVideoEnd - posiVideo;
                if (videoDuration > 0) {
                    commandArgs.add("-t");
                    commandArgs.add(MediaUtils.formatMillis(videoDuration));
                }
                commandArgs.add("-i");
                commandArgs.add(videoFilePath);
                if (posiAudio > 0) {
                    commandArgs.add("-ss");
                    commandArgs.add(MediaUtils.formatMillis(posiAudio));
                }
                long audioDuration = posiAudioEnd - posiAudio;
                long fadeOutPos;
                if (audioDuration > 0) {
                    if (videoDuration > 0 && audioDuration > videoDuration) {
                        commandArgs.add("-t");
                        commandArgs.add(MediaUtils.formatMillis(videoDuration));
                        fadeOutPos = (videoDuration - 4000) / 1000;
                    } else {
                        commandArgs.add("-t");
                        commandArgs.add(MediaUtils.formatMillis(audioDuration));
                        fadeOutPos = (audioDuration - 4000) / 1000;
                    }
                } else {
                    commandArgs.add("-t");
                    commandArgs.add(MediaUtils.formatMillis(videoDuration));
                    fadeOutPos = (videoDuration - 4000) / 1000;
                }
                fadeOutPos = Math.max(0, fadeOutPos);
                commandArgs.add("-i");
                commandArgs.add(audioFilePath);
                commandArgs.add("-filter_complex");
                commandArgs.add("[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + audioVolume + ",afade=in:st=0:d=4,afade=out:st=" + fadeOutPos + ":d=4[a1]");
                commandArgs.add("-map");
                commandArgs.add("0:v");
                commandArgs.add("-map");
                commandArgs.add("[a1]");
                commandArgs.add("-c:v");
                commandArgs.add("copy");
                commandArgs.add("-c:a");
                commandArgs.add("aac");
                commandArgs.add("-strict");
                commandArgs.add("-2");
                commandArgs.add("-y");
                commandArgs.add(audioOutputPath);
            }

            // running must be true before execute; otherwise a callback that finished first and
            // cleared it would be overwritten, and the loop below could spin forever.
            running = true;
            // Every return code clears running; 0, 255 and the others are only logged, and the
            // result comes from the output file below.
            executionId = FfmpegExecutor.execute(MediaUtils.toArray(commandArgs), new ProgressCallback() {

                @Override
                public void onProgress(final long executionId, final int returnCode) {
                    if (returnCode == 0) {
                        running = false;
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                    } else if (returnCode == 255) {
                        running = false;
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        running = false;
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
                    }
                }
            });

            //poll the ffmpeg statistics until the callback reports the end of the execution
            while (running) {
                Thread.sleep(100);
                ExecutionStatistics st = Config.getLastReceivedStatistics();
                // Statistics are read only when st.executionId matches this run's id. progressSeconds is
                // st.time / 1000, truncated, so 61500 gives 61.
                if (st.executionId == executionId) {
                    progressSeconds = (st.time / 1000);
                    progressTime = MediaUtils.formatSeconds(st.time);
                }
            }

            //check if file was created
            File file = new File(audioOutputPath);

            //delete file if process canceled
            long worksize;
            // A cancelled run deletes its partial output and counts as empty, so it returns 0 with
            // failed set.
            if (cancelled) {
                file.delete();
                worksize = 0;
            } else {
                worksize = file.length();
            }
            Log.d("Video to mp3", "File Length=" + worksize);
            if (worksize > 0) {
                failed = false;
                finished = true;
                return 1;
            }
            failed = true;
            finished = true;
            //delete the empty output file
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            return -1;
        } finally {
            finished = true;
        }
        return 0;
    }

    //cancel ffmpeg task
    public void cancel() {
        // cancelled is set before the ffmpeg cancel so that, once polling ends, the job already
        // sees the flag and deletes its output; errors here are only printed.
        try {
            cancelled = true;
            FfmpegExecutor.cancel(executionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every file in the temp folder whose name contains "frame". listFiles returns null when the
     * folder is missing; the resulting exception is caught and printed.
     */
    public final void deleteFrameFiles() {
        try {
            File dir = new File(OutputPaths.tempFolder);
            for (File file : dir.listFiles())
                if (file.getName().contains("frame"))
                    if (!file.delete()) {
                        System.out.println("Failed to delete " + file);
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the BMP frames left by extractFrames into outputPath as a GIF, using the framerate,
     * loopCount, gifQuality and totalFrames that extractFrames set, so it must run after
     * extraction; errors are printed, and the encoder is still finished.
     */
    public void encodeFramesToGif() {
        GifEncoder encoder = new GifEncoder();
        try {
            int fps = Long.valueOf(framerate).intValue();
            encoder.start(outputPath);
            // Example: 10 fps gives 1000/10 = 100, then 100/10f = 10; 15 fps gives 66 by integer
            // division, then 6.6, rounded to 7. A framerate of 0 throws ArithmeticException.
            encoder.delay = Math.round(1000 / fps / 10f);
            // loopCount 1 becomes -1, so the repeat line is skipped; 0 and values above 1 are
            // passed to the encoder.
            if (loopCount == 1)
                loopCount = -1;
            if (loopCount >= 0)
                encoder.repeat = loopCount;
            encoder.transparent = null;
            encoder.quality = gifQuality < 1 ? 1 : gifQuality;
            String num = String.format("%04d", 1);
            // Frame 0001 must exist, or nothing is encoded; the IOException lands in the catch,
            // and finish still runs.
            if (new File(OutputPaths.tempFolder + "frame" + num + ".bmp").exists() == false) {
                throw new IOException("Impossible to open File");
            }
            Paint tr_paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            frameIndex = 0;
            // Counts from 1 to match ffmpeg's frame0001 numbering; missing numbers are skipped,
            // and a cancel ends the loop before the next frame.
            for (int i = 1; i <= totalFrames && !cancelled; i++) {
                num = String.format("%04d", i);
                if (new File(OutputPaths.tempFolder + "frame" + num + ".bmp").exists() == false) {
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(OutputPaths.tempFolder + "frame" + num + ".bmp");
                // getPixels fills one ARGB int per pixel, row by row, with a stride equal to the
                // width.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                encoder.addFrame(pixels, bitmap.getWidth(), bitmap.getHeight());
                // Recycling frees the bitmap's pixel memory before the next frame is decoded.
                bitmap.recycle();
                currentFrame = String.valueOf(i);
                frameIndex = i;
                Log.e("gifflen", "Picture - " + num);
            }
            // Frame files are removed only on the normal path; an exception leaves them in
            // the temp folder.
            deleteFrameFiles();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finish runs even after an error or a cancel.
            encoder.finish();
        }
    }

    /**
     * A two-stage GIF job: ffmpeg writes BMP frames into the temp folder while the loop below
     * tracks their count, then encodeFramesToGif builds the GIF from them. Returns 1 when the GIF
     * has data, 0 when it is empty or the run was cancelled, and -1 on an exception; finished is
     * set only in the finally block.
     */
    public int extractFrames(Context context, long posiVideo, long videoDuration, String videoFilePath, String outputPath, int frameRateIndex, String gifResolution, int loops, int quality) {
        try {
            failed = false;
            finished = false;
            progressSeconds = 0;
            cancelled = false;
            this.outputPath = outputPath;
            totalFrames = 0;
            currentFrame = "0";
            loopCount = loops;
            gifQuality = quality;
            extracted = false;

            // The two parsed sides are discarded; parsing only makes a non-numeric side, or a
            // missing one as in "320x", throw, which returns -1.
            if (gifResolution.contains("x")) {
                String[] resArray = gifResolution.split("x");
                Long.valueOf(resArray[0]).longValue();
                Long.valueOf(resArray[1]).longValue();
            }
            framerates = context.getApplicationContext().getResources().getStringArray(R.array.array_framerate);
            // frameRateIndex indexes the framerate array; an index outside it throws and returns -1.
            framerate = framerates[frameRateIndex];
            if (commandArgs == null) {
                commandArgs = new ArrayList<String>();
            }
            commandArgs.clear();
            // -ss before -i seeks the input, while -r, -pix_fmt rgb24 and -s shape the output
            // frames.
            if (posiVideo > 0) {
                commandArgs.add("-ss");
                commandArgs.add(MediaUtils.formatMillis(posiVideo));
            }
            commandArgs.add("-i");
            commandArgs.add(videoFilePath);
            commandArgs.add("-r");
            commandArgs.add(framerate);
            commandArgs.add("-pix_fmt");
            commandArgs.add("rgb24");
            commandArgs.add("-s");
            commandArgs.add(gifResolution);
            if (videoDuration > 0) {
                commandArgs.add("-t");
                commandArgs.add(MediaUtils.formatMillis(videoDuration));
            }
            commandArgs.add("-y");
            // ffmpeg numbers these files from frame0001.bmp upward, the names that
            // encodeFramesToGif reads back.
            commandArgs.add(OutputPaths.tempFolder + "frame%04d.bmp");

            running = true;
            // FrameExtractCallback receives this instance; the loop below runs until running is
            // false.
            executionId = FfmpegExecutor.execute(MediaUtils.toArray(commandArgs), new FrameExtractCallback(this));
            while (running) {
                Thread.sleep(100);
                ExecutionStatistics st = Config.getLastReceivedStatistics();
                if (st.executionId == executionId) {
                    progressSeconds = (st.time / 1000);
                    progressTime = MediaUtils.formatSeconds(st.time);
                    // totalFrames follows st.frame and bounds the frame loop in encodeFramesToGif.
                    totalFrames = st.frame;
                }
            }
            currentFrame = "0";
            extracted = true;
            // Runs even after a cancel: the first-frame check still applies, but the encoding loop
            // stops at once because cancelled is set.
            encodeFramesToGif();
            //check if file was created
            File file = new File(outputPath);
            long worksize;
            // The GIF, not the frames, decides the result; a cancel deletes it and returns 0.
            if (cancelled) {
                file.delete();
                worksize = 0;
            } else {
                worksize = file.length();
            }
            if (worksize > 0) {
                failed = false;
                return 1;
            }
            failed = true;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            return -1;
        } finally {
            finished = true;
        }
        return 0;
    }

    /**
     * keepFormat true copies the audio stream unchanged, so the bitrate, sample rate and channel
     * settings apply only to the MP3 branch. Returns 1, 0 or -1 like the other jobs.
     */
    public int extractAudio(long posiVideo, long videoDuration, String videoFilePath, String audioOutputPath, boolean keepFormat, int bitrateMode, int bitrateIndex, int mp3Quality, int audioChannelIndex, int sampleRateIndex) {
        try {
            failed = false;
            finished = false;
            cancelled = false;

            // -vn drops the video, and -acodec copy writes the audio packets without re-encoding
            // them.
            if (keepFormat) {
                if (commandArgs == null) {
                    commandArgs = new ArrayList<String>();
                }
                commandArgs.clear();
                if (posiVideo > 0) {
                    commandArgs.add("-ss");
                    commandArgs.add(MediaUtils.formatMillis(posiVideo));
                }
                commandArgs.add("-i");
                commandArgs.add(videoFilePath);
                commandArgs.add("-vn");
                commandArgs.add("-acodec");
                commandArgs.add("copy");
                if (videoDuration > 0) {
                    commandArgs.add("-t");
                    commandArgs.add(MediaUtils.formatMillis(videoDuration));
                }
                commandArgs.add("-y");
                commandArgs.add(audioOutputPath);
            } else {
                if (commandArgs == null) {
                    commandArgs = new ArrayList<String>();
                }
                commandArgs.clear();

                if (posiVideo > 0) {
                    commandArgs.add("-ss");
                    commandArgs.add(MediaUtils.formatMillis(posiVideo));
                }
                commandArgs.add("-i");
                commandArgs.add(videoFilePath);
                commandArgs.add("-vn");
                commandArgs.add("-acodec");
                commandArgs.add("libmp3lame");

                addAudioBitrate(bitrateMode, bitrateIndex, mp3Quality);
                addSampleRate(sampleRateIndex);
                addAudioChannels(audioChannelIndex);

                if (videoDuration > 0) {
                    commandArgs.add("-t");
                    commandArgs.add(MediaUtils.formatMillis(videoDuration));
                }
                commandArgs.add("-y");
                commandArgs.add(audioOutputPath);
            }

            running = true;
            executionId = FfmpegExecutor.execute(MediaUtils.toArray(commandArgs), new ProgressCallback() {

                @Override
                public void onProgress(final long executionId, final int returnCode) {
                    if (returnCode == 0) {
                        running = false;
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                    } else if (returnCode == 255) {
                        running = false;
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        running = false;
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
                    }
                }
            });

            //poll the ffmpeg statistics until the callback reports the end of the execution
            while (running) {
                Thread.sleep(100);
                ExecutionStatistics st = Config.getLastReceivedStatistics();
                if (st.executionId == executionId) {
                    progressSeconds = (st.time / 1000);
                    progressTime = MediaUtils.formatSeconds(st.time);
                }
            }
            Thread.sleep(500);

            //check if file was created
            File file = new File(audioOutputPath);

            //delete file if process canceled
            long worksize;
            if (cancelled) {
                file.delete();
                worksize = 0;
            } else {
                worksize = file.length();
            }
            Log.d("Audio Video Factory", "File Length=" + worksize);
            if (worksize > 0) {
                failed = false;
                finished = true;
                return 1;
            }
            failed = true;
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            return -1;
        } finally {
            finished = true;
        }
        return 0;
    }

    /**
     * bitrateMode 0 selects a constant bitrate by index: 0 to 12 map to 32000 through 320000
     * bit/s, and any other index falls back to 128000. Any other bitrateMode uses mp3Quality as a
     * libmp3lame variable-bitrate scale.
     */
    public final void addAudioBitrate(int bitrateMode, int bitrateIndex, int mp3Quality) {
        if (bitrateMode == 0) {
            switch (bitrateIndex) {
                case 0:
                    commandArgs.add("-ab");
                    commandArgs.add("32000");
                    break;
                case 1:
                    commandArgs.add("-ab");
                    commandArgs.add("48000");
                    break;
                case 2:
                    commandArgs.add("-ab");
                    commandArgs.add("56000");
                    break;
                case 3:
                    commandArgs.add("-ab");
                    commandArgs.add("64000");
                    break;
                case 4:
                    commandArgs.add("-ab");
                    commandArgs.add("80000");
                    break;
                case 5:
                    commandArgs.add("-ab");
                    commandArgs.add("96000");
                    break;
                case 6:
                    commandArgs.add("-ab");
                    commandArgs.add("112000");
                    break;
                case 7:
                    commandArgs.add("-ab");
                    commandArgs.add("128000");
                    break;
                case 8:
                    commandArgs.add("-ab");
                    commandArgs.add("160000");
                    break;
                case 9:
                    commandArgs.add("-ab");
                    commandArgs.add("192000");
                    break;
                case 10:
                    commandArgs.add("-ab");
                    commandArgs.add("224000");
                    break;
                case 11:
                    commandArgs.add("-ab");
                    commandArgs.add("256000");
                    break;
                case 12:
                    commandArgs.add("-ab");
                    commandArgs.add("320000");
                    break;
                default:
                    commandArgs.add("-ab");
                    commandArgs.add("128000");
            }
        } else {
            // mp3Quality is passed as given, with no range check.
            commandArgs.add("-qscale:a");
            commandArgs.add(String.valueOf(mp3Quality));

        }
    }

    /**
     * Index 1 asks for mono and index 2 for stereo; 0 or any other index adds nothing and leaves
     * the channel count to ffmpeg.
     */
    public final void addAudioChannels(int audioChannelIndex) {
        switch (audioChannelIndex) {
            case 1:
                commandArgs.add("-ac");
                commandArgs.add("1");
                break;
            case 2:
                commandArgs.add("-ac");
                commandArgs.add("2");
                break;
        }
    }

    /**
     * Index 0 adds nothing and leaves the rate to ffmpeg; indexes 1 to 8 select 11025 to 48000 Hz,
     * and any other index also adds nothing.
     */
    public final void addSampleRate(int sampleRateIndex) {
        switch (sampleRateIndex) {
            case 0:
                break;
            case 1:
                commandArgs.add("-ar");
                commandArgs.add("11025");
                break;
            case 2:
                commandArgs.add("-ar");
                commandArgs.add("12000");
                break;
            case 3:
                commandArgs.add("-ar");
                commandArgs.add("16000");
                break;
            case 4:
                commandArgs.add("-ar");
                commandArgs.add("22050");
                break;
            case 5:
                commandArgs.add("-ar");
                commandArgs.add("24000");
                break;
            case 6:
                commandArgs.add("-ar");
                commandArgs.add("32000");
                break;
            case 7:
                commandArgs.add("-ar");
                commandArgs.add("44100");
                break;
            case 8:
                commandArgs.add("-ar");
                commandArgs.add("48000");
                break;
        }
    }

    //reverse video
    public int reverseVideo(Context context, long posiVideo, long videoDuration, String videoFilePath, String outputPath, Boolean changespeed, float videospeed, String resolution, int bitrate, boolean audiokept, int flipIndex, int rotateIndex) {
        // First stream-copies the chosen span to a temp file through trimVideo, then re-encodes
        // that copy reversed, with an optional speed change, transpose, resize and rotate tag.
        // Returns 1 when the output exceeds 100 bytes, 0 otherwise, and -1 on an exception.
        try {
            failed = false;
            finished = false;
            cancelled = false;

            //initiate trim process
            File test = new File(videoFilePath);
            String filename = test.getName();
            // A name without a dot makes lastIndexOf return -1, so substring throws and the method
            // returns -1.
            String filenamenoext = filename.substring(0, filename.lastIndexOf("."));
            String ext = "." + MediaUtils.getFileExtension(videoFilePath);
            String trimpath = MediaUtils.uniqueFileName(OutputPaths.tempFolder, filenamenoext + "_tmptrim", ext);
            // recursive true keeps trimVideo off the shared status flags; it blocks until done and
            // rebuilds commandArgs, which is why the reverse command is built only afterwards.
            trimVideo(posiVideo, videoDuration, videoFilePath, trimpath, true);

            //speed used for both filters, limited to the atempo range when audio is kept
            float audiospeed = videospeed;
            // Example: speed 3.0 with audio kept becomes 2.0 for both filters; with the audio
            // dropped, 3.0 reaches setpts unchanged.
            if (audiokept) {
                if (audiospeed < 0.5f) {
                    audiospeed = 0.5f;
                }
                if (audiospeed > 2.0f) {
                    audiospeed = 2.0f;
                }
            }
            if (commandArgs == null) {
                commandArgs = new ArrayList<String>();
            }
            commandArgs.clear();
            commandArgs.add("-i");
            commandArgs.add(trimpath);
            String filterflip = "";
            // Indexes 1 to 4 map to transpose 0 to 3, and index 5 applies transpose=2 twice, a
            // 180-degree turn; the leading comma chains the filter after reverse.
            if (flipIndex > 0) {
                if (flipIndex == 1) {
                    filterflip = ", transpose=0";
                }
                if (flipIndex == 2) {
                    filterflip = ", transpose=1";
                }
                if (flipIndex == 3) {
                    filterflip = ", transpose=2";
                }
                if (flipIndex == 4) {
                    filterflip = ", transpose=3";
                }
                if (flipIndex == 5) {
                    filterflip = ", transpose=2, transpose=2";
                }
            }

            // changespeed is a Boolean, so null throws on unboxing. Example: speed 2.0 gives
            // setpts=(1/2.0)*PTS,reverse, which halves the timestamps so playback runs twice as
            // fast.
            if (changespeed) {
                String filtervideo = "(1/" + String.valueOf(audiospeed) + ")*PTS,reverse" + filterflip;
                commandArgs.add("-filter:v");
                commandArgs.add("setpts=" + filtervideo);
            } else {
                commandArgs.add("-filter:v");
                commandArgs.add("reverse" + filterflip);
            }
            // Compared, ignoring case, with the localized same-as-original label; only a different
            // value adds -s.
            if (resolution.compareToIgnoreCase(context.getString(R.string.sameasoriginal)) != 0) {
                commandArgs.add("-s");
                commandArgs.add(resolution);
            }
            // atempo applies the same clamped speed to the audio before areverse, keeping it in
            // step with the video; without audiokept, -an writes no audio.
            if (audiokept) {
                if (changespeed) {
                    commandArgs.add("-filter:a");
                    commandArgs.add("atempo=" + String.valueOf(audiospeed) + ",areverse");
                } else {
                    commandArgs.add("-filter:a");
                    commandArgs.add("areverse");
                }
            } else {
                commandArgs.add("-an");
            }

            // Indexes 1 to 4 set the stream's rotate tag to 0, 90, 180 or 270; only the tag
            // changes, not the pixels, and other values add nothing.
            if (rotateIndex > 0) {
                if (rotateIndex == 1) {
                    commandArgs.add("-metadata:s:v");
                    commandArgs.add("rotate=0");
                }
                if (rotateIndex == 2) {
                    commandArgs.add("-metadata:s:v");
                    commandArgs.add("rotate=90");
                }
                if (rotateIndex == 3) {
                    commandArgs.add("-metadata:s:v");
                    commandArgs.add("rotate=180");
                }
                if (rotateIndex == 4) {
                    commandArgs.add("-metadata:s:v");
                    commandArgs.add("rotate=270");
                }
            }


            // The bitrate is in kilobits; for example, 2000 becomes -vb 2000K.
            commandArgs.add("-vb");
            commandArgs.add(String.valueOf(bitrate) + "K");
            commandArgs.add("-y");
            commandArgs.add(outputPath);

            running = true;
            executionId = FfmpegExecutor.execute(MediaUtils.toArray(commandArgs), new ProgressCallback() {

                @Override
                public void onProgress(final long executionId, final int returnCode) {
                    if (returnCode == 0) {
                        running = false;
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                    } else if (returnCode == 255) {
                        running = false;
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        running = false;
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
                    }
                }
            });

            //poll the ffmpeg statistics until the callback reports the end of the execution
            while (running) {
                Thread.sleep(100);
                ExecutionStatistics st = Config.getLastReceivedStatistics();
                if (st.executionId == executionId) {
                    progressSeconds = (st.time / 1000);
                    progressTime = MediaUtils.formatSeconds(st.time);
                }
            }

            //check if file was created
            File file = new File(outputPath);

            //delete file if process canceled
            long worksize = 0;
            if (cancelled) {
                file.delete();
            } else {
                worksize = file.length();
            }
            Log.d("Video to mp3", "File Length=" + worksize);

            //delete temp trim file
            try {
                File filetemp = new File(trimpath);
                filetemp.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Output of 100 bytes or less counts as failed: it is deleted, and 0 is returned.
            if (worksize > 100) {
                failed = false;
                finished = true;
                return 1;
            }
            if (file.exists() == true) {
                file.delete();
            }
            failed = true;
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            return -1;
        } finally {
            finished = true;
        }
        return 0;
    }

    //trim video
    public int trimVideo(long posiVideo, long videoDuration, String videoFilePath, String videoOutputPath, Boolean recursive) {
        // Stream-copies the span starting at posiVideo for videoDuration ms without re-encoding.
        // With recursive true, as when called from reverseVideo, it leaves failed, finished and
        // cancelled to the outer job, though an exception still sets failed.
        try {
            if (recursive == false) {
                failed = false;
                finished = false;
                cancelled = false;
            }

            if (commandArgs == null) {
                commandArgs = new ArrayList<String>();
            }
            commandArgs.clear();
            if (posiVideo > 0) {
                commandArgs.add("-ss");
                commandArgs.add(MediaUtils.formatMillis(posiVideo));
            }
            commandArgs.add("-i");
            commandArgs.add(videoFilePath);
            commandArgs.add("-vcodec");
            commandArgs.add("copy");
            commandArgs.add("-acodec");
            commandArgs.add("copy");
            if (videoDuration > 0) {
                commandArgs.add("-t");
                commandArgs.add(MediaUtils.formatMillis(videoDuration));
            }
            commandArgs.add("-y");
            commandArgs.add(videoOutputPath);

            running = true;
            executionId = FfmpegExecutor.execute(MediaUtils.toArray(commandArgs), new ProgressCallback() {

                @Override
                public void onProgress(final long executionId, final int returnCode) {
                    if (returnCode == 0) {
                        running = false;
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                    } else if (returnCode == 255) {
                        running = false;
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        running = false;
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
                    }
                }
            });

            //poll the ffmpeg statistics until the callback reports the end of the execution
            while (running) {
                Thread.sleep(100);
                ExecutionStatistics st = Config.getLastReceivedStatistics();
                if (st.executionId == executionId) {
                    progressSeconds = (st.time / 1000);
                    progressTime = MediaUtils.formatSeconds(st.time);
                }
            }

            //check if file was created
            File file = new File(videoOutputPath);

            //delete file if process canceled
            long worksize;
            // A cancel during a nested trim leaves cancelled set, so this deletes the temp copy,
            // and the outer reverseVideo sees the flag later as well.
            if (cancelled) {
                file.delete();
                worksize = 0;
            } else {
                worksize = file.length();
            }
            Log.d("Video to mp3", "File Length=" + worksize);
            // Only a top-level call writes the status; nested calls report through the return
            // value alone.
            if (worksize > 0) {
                if (recursive == false) {
                    failed = false;
                    finished = true;
                }
                return 1;
            }
            if (recursive == false) {
                failed = true;
                finished = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            return -1;
        } finally {
            if (recursive == false) {
                finished = true;
            }
        }
        return 0;
    }

}
