/*
 * Holds the state of one ffmpeg conversion and turns the settings of a ConvertJob into an ffmpeg
 * argument list. buildCommand appends to the shared arguments list in this order: an optional
 * input option pair, then the input or inputs, then a -filter_complex chain built from transpose,
 * crop, delogo, subtitle, speed and overlay stages, then stream mapping or rotation metadata, and
 * finally either the compress options or at most one output-format block. Every helper appends to
 * that same list, so the list must be assigned before any of them runs, and their call order fixes
 * the order of the options. prepareSubtitleFile copies the subtitle file to a temp path for the
 * filter. buildSpeedFilter returns the video timing expression, and as side effects it appends
 * audio tempo options and sets speedFactor.
 */
package unnamed;

import android.content.Context;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * Apart from building the command, the public fields carry status values: progress, fps, speed,
 * the elapsed and duration text, and the finished, failed and cancelled flags. Nothing in this
 * class changes them after their initial values; it writes only uuid, retriever, settings,
 * context, fileName, speedFactor and the contents of arguments.
 */
public class ConvertTask implements Serializable {

    /**
     * A random identifier made once in the constructor, so every instance gets a different one.
     */
    public String uuid;
    /**
     * The target list for buildCommand and every add helper. It is never created here, so a
     * mutable list must be assigned before they run; otherwise the first add throws
     * NullPointerException.
     */
    public List<String> arguments;
    /**
     * Set only by getFileName and null until that method has run.
     */
    public String fileName;
    public long elapsedMs;
    /**
     * Stored by the constructor; no method of this class reads it.
     */
    public metadataRetriever retriever;
    public boolean finished = false;
    public boolean converting = false;
    public ConvertJob settings;
    public Context context;
    public boolean failed = false;
    public boolean logEnabled = false;
    public String elapsedText = "00:00:00";
    public boolean cancelled = false;
    public String fps = "0";
    public String speed = "0.0";
    public int progress = 0;
    public boolean thumbnailReady = false;
    public String outputPath = "";
    public String durationText = "00:00:00";
    /**
     * A multiplier for the output timestamps. buildCommand resets it to 1.0 on every call, and
     * buildSpeedFilter sets it to 1/factor, so a factor of 2.0 gives 0.5.
     */
    public float speedFactor = 1.0f;
    public String errorText = "";
    /**
     * Declared volatile, so a write from one thread is seen by reads in other threads without
     * locking.
     */
    public volatile boolean executing = false;
    public long executionId;


    /**
     * Stores the retriever, settings and context and creates a fresh uuid. The arguments list is
     * left unset, so the caller must supply it before building the command.
     */
    public ConvertTask(metadataRetriever retr, ConvertJob converterSet, Context ctx) {
        retriever = retr;
        settings = converterSet;
        context = ctx;
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Copies inputFile line by line into the fixed temp file sub.txt and returns that temp path.
     * It reads with the platform default charset and writes UTF-8. Every line, the last one
     * included, ends with a \n, so CRLF endings become LF. Each exception is caught and printed or
     * dropped, and the path is returned anyway. Because the old copy is deleted first, that path
     * may not exist after a failure.
     */
    public final String prepareSubtitleFile(String inputFile) {
        // tempFolder is joined to the file name without a separator, so it must already end with
        // one. The name is fixed, so each call overwrites the copy from the previous call.
        String outputFile = OutputPaths.tempFolder + "sub.txt";

        //remove previous
        try {
            // Deleting first means a failed copy cannot leave subtitles from an earlier run at
            // this path, where the filter would pick them up.
            File prevTmpFile = new File(outputFile);
            if (prevTmpFile.exists())
                prevTmpFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }


            //read file to memory
            try {
                FileInputStream fstream = new FileInputStream(new File(inputFile));
                BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
                String strLine;
                // The whole file is gathered in memory so that it can be written with a single
                // write call once reading has finished.
                String data = "";

                try {
                    while ((strLine = br.readLine()) != null) {
                        data = data.concat(strLine + "\n");
                    }
                    br.close();

                    //write file into temp folder
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8"));

                    try {
                        writer.write(data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // The finally block closes the writer even when the write fails, and
                        // closing flushes the buffered text to the file.
                        writer.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                // Opening the input failed here, for example on a missing file or a null path from
                // new File(null). The message is read but not used, and the temp path is still
                // returned.
                String strMessage = ex.getMessage();
            }

        return outputFile;
    }

    /**
     * Adds -ac unless the channel setting equals the localized same-as-original string. compareTo
     * is case-sensitive, so only an exact match skips the option. "Stereo" in any letter case maps
     * to 2 channels, and every other value, for example "Mono", maps to 1.
     */
    public final void addAudioChannels() {
        if (settings.audioChannels.compareTo(context.getString(R.string.sameasoriginal)) != 0) {
            arguments.add("-ac");
            arguments.add(settings.audioChannels.compareToIgnoreCase("Stereo") == 0 ? "2" : "1");
        }
    }

    /**
     * Uses the same case-sensitive same-as-original check as addAudioChannels. The value is passed
     * to -ar unchanged, so it must already be a rate ffmpeg accepts, for example 44100.
     */
    public final void addSampleRate() {
        if (settings.sampleRate.compareTo(context.getString(R.string.sameasoriginal)) != 0) {
            arguments.add("-ar");
            arguments.add(settings.sampleRate);
        }
    }

    /**
     * Appends every ffmpeg option for this task to arguments, which must already be a mutable
     * list. Nothing is cleared first, so a second call appends a second set. The return value is
     * always "". speedFactor is reset so it stays
     * 1.0 unless the speed stage runs.
     */
    public final String buildCommand(List<String> parLst, List<String> usrLst) {

        // Counts the filter stages appended so far. Stage n labels its output [outn], so after the
        // chain [out idx] names the final video that gets mapped.
        int idx = 0;
        // Holds the -filter_complex graph text. It grows one stage at a time, and each stage after
        // the first is joined on with ", ".
        String vc = "";
        speedFactor = 1.0f;

        String _input = settings.inputPath;
        String _sub = settings.subtitlePath;


        // parLst is read as one option and its value, so a non-empty list needs at least two
        // entries, and anything past the second is ignored. It goes before -i, so it acts as an
        // input option. It is left out when compressing.
        if (settings.compressEnabled == false) {

            if (parLst.size() > 0) {
                arguments.add(parLst.get(0));
                arguments.add(parLst.get(1));
            }

        }
        //prevent autorotate
        arguments.add("-noautorotate");

        // -noautorotate is an input option, so it must come before this -i to act on the source
        // file; moving it after the inputs would change what it applies to.
        arguments.add("-i");
        arguments.add(_input);

        // The overlay image becomes input 1, while input 0 stays the source video. Each filter
        // stage that does not chain from an earlier stage reads input 0 as [0:v].
        if (settings.overlayEnabled) {
            arguments.add("-i");
            arguments.add(settings.overlayPath);
        }


        // Modes 1 to 4 map to the ffmpeg transpose values 0 to 3. Mode 5 applies transpose=2
        // twice, which turns the picture 180 degrees. Whichever of these runs, idx becomes 1 and
        // the result is labelled [out1].
        if (settings.transposeMode > 0) {
            //build video rotate,
            if (settings.transposeMode == 1) {
                idx += 1;
                vc += "[0:v]transpose=0[out" + String.valueOf(idx) + "]";
            }
            if (settings.transposeMode == 2) {
                idx += 1;
                vc += "[0:v]transpose=1[out" + String.valueOf(idx) + "]";
            }
            if (settings.transposeMode == 3) {
                idx += 1;
                vc += "[0:v]transpose=2[out" + String.valueOf(idx) + "]";
            }
            if (settings.transposeMode == 4) {
                idx += 1;
                vc += "[0:v]transpose=3[out" + String.valueOf(idx) + "]";
            }
            if (settings.transposeMode == 5) {
                idx += 1;
                vc += "[0:v]transpose=2, transpose=2[out" + String.valueOf(idx) + "]";
            }
        }
        // When a transpose stage exists, crop reads its [out1] label; otherwise crop reads [0:v]
        // directly. For example, transposeMode 2 with crop on gives [0:v]transpose=1[out1],
        // [out1]crop=...[out2].
        if (settings.cropEnabled) {
            idx += 1;

            if (settings.transposeMode > 0) {
                vc += ", [out" + String.valueOf(idx - 1) + "]";
            } else {
                vc += "[0:v]";

            }

            // crop takes width:height:x:y. left and top are cast to int, while width() and
            // height() are written as they are returned.
            vc += "crop=" + String.valueOf(settings.cropArea.width()) + ":" + String.valueOf(settings.cropArea.height()) + ":" + String.valueOf((int) settings.cropArea.left) + ":" + String.valueOf((int) settings.cropArea.top) + "[out" + String.valueOf(idx) + "]";
        }
        if (settings.delogoEnabled) {
            idx += 1;

            // Each stage checks the flags of all earlier stages to choose between chaining from
            // [out(idx-1)] and starting again from [0:v]. Adding a new stage means extending these
            // conditions in every later stage.
            if (settings.transposeMode > 0 || settings.cropEnabled) {
                vc += ", [out" + String.valueOf(idx - 1) + "]";

            } else {
                vc += "[0:v]";
            }

            // These lines change settings.delogoArea itself, shrinking it by one pixel on each
            // side, and the change persists. For example, left 10, top 20, right 110 and bottom 70
            // become 11, 21, 109 and 69. Calling buildCommand again on the same settings shrinks
            // the area again.
            settings.delogoArea.left += 1;
            settings.delogoArea.top += 1;
            settings.delogoArea.right -= 1;
            settings.delogoArea.bottom -= 1;

            // delogo takes the box as x, y, w and h, read from the already shrunk area.
            vc += "delogo=x=" + String.valueOf((int) settings.delogoArea.left) + ":y=" + String.valueOf((int) settings.delogoArea.top) + ":w=" + String.valueOf(settings.delogoArea.width()) +
                    ":h=" + String.valueOf(settings.delogoArea.height()) + "[out" + String.valueOf(idx) + "]";
        }
        if (settings.subtitlesEnabled) {

            idx += 1;

            if (settings.transposeMode > 0 || settings.cropEnabled || settings.delogoEnabled) {
                vc += ", [out" + String.valueOf(idx - 1) + "]";
            } else {
                vc += "[0:v]";
            }

            // The filter reads the UTF-8 copy in the temp folder rather than the user's file, so
            // _sub is replaced by the path of the copy.
            _sub = prepareSubtitleFile(_sub);


            // force_style is wrapped in single quotes so that the commas between its style fields
            // stay inside the subtitles option instead of splitting the filter chain at those
            // points.
            vc += "subtitles=" + _sub + ":force_style=" + '\''+
                    "FontName=DroidSans," +
                    "FontSize=24," +
                    "Default.Bold" +
                    '\''+"[out" + String.valueOf(idx) + "]";
        }
        if (settings.speedEnabled) {
            idx += 1;

            if (settings.transposeMode > 0 || settings.cropEnabled || settings.delogoEnabled || settings.subtitlesEnabled) {
                vc += ", [out" + String.valueOf(idx - 1) + "]";
            } else {
                vc += "[0:v]";

            }

            // buildSpeedFilter returns the setpts expression and, as a side effect, appends
            // -filter:a atempo options to arguments right away. Those audio options therefore
            // appear in the list before -filter_complex.
            vc += "setpts=" + buildSpeedFilter(settings.speedFactor) + "[out" + String.valueOf(idx) + "]";
        }
        // Unlike the earlier stages, overlay reads [out idx] before incrementing idx, so it reads
        // the label of the previous stage. It is always the last stage, so its new label is the
        // one mapped below.
        if (settings.overlayEnabled) {
            if (settings.transposeMode > 0 || settings.cropEnabled || settings.delogoEnabled || settings.subtitlesEnabled || settings.speedEnabled) {
                vc += ", [out" + String.valueOf(idx) + "]";
            } else {
                vc += "[0:v]";

            }
            idx += 1;

            // Positions 1 to 4 place the image 20 pixels in from the top-left, top-right,
            // bottom-left and bottom-right corners. W and H are the size of the main video, and w
            // and h are the size of the overlay.
            if (settings.overlayPosition == 1) vc += "overlay=20:20[out" + String.valueOf(idx) + "]";
            if (settings.overlayPosition == 2) vc += "overlay=W-w-20:20[out" + String.valueOf(idx) + "]";
            if (settings.overlayPosition == 3) vc += "overlay=20:H-h-20[out" + String.valueOf(idx) + "]";
            if (settings.overlayPosition == 4) vc += "overlay=W-w-20:H-h-20[out" + String.valueOf(idx) + "]";


        }


        //create rotate command
        String metadata = "";
        // Rotation here only sets the rotate tag on the video stream, while transposeMode changes
        // the pixels through the filter chain. Modes 1 to 4 give 0, 90, 180 and 270 degrees.
        if (settings.rotateMode > 0) {
            if (settings.rotateMode == 1) metadata = "rotate=0";
            if (settings.rotateMode == 2) metadata = "rotate=90";
            if (settings.rotateMode == 3) metadata = "rotate=180";
            if (settings.rotateMode == 4) metadata = "rotate=270";
        }

        // -map [out idx] picks the end of the filter chain as the video stream. 0:a? maps the
        // source audio only when the source has any, so a silent input does not fail. Without
        // filters nothing is mapped explicitly, and ffmpeg's default stream selection applies.
        if (vc.length() > 0) {
            arguments.add("-filter_complex");
            arguments.add(vc);

            arguments.add("-map");
            arguments.add("[out" + String.valueOf(idx) + "]");
            arguments.add("-map");
            arguments.add("0:a?");
        }
        if (metadata.length() > 0) {
            arguments.add("-metadata:s:v");
            arguments.add(metadata);
        } else {
            // Without a rotate tag, -map_metadata 0:g copies the global metadata of the input into
            // the output.
            arguments.add("-map_metadata");
            arguments.add("0:g");
        }


        // The compress path adds only video bitrate, threads, size, audio bitrate and -y. No -f,
        // codec, frame rate or usrLst entries are added, and outputFormat is not read.
        if (settings.compressEnabled) {
            // Both branches append the same options, so the input extension does not change the
            // result.
            if (MediaUtils.getFileExtension(settings.inputPath).compareToIgnoreCase("mp4") == 0) {

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");
                arguments.add("-threads");
                // -threads 16 is a fixed value, and every branch that follows appends the same
                // one.
                arguments.add("16");
                addVideoSize(settings.videoSize);
                arguments.add("-ab");
                arguments.add(settings.audioBitrate + "K");
                arguments.add("-y");

            } else {
                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");
                arguments.add("-threads");
                arguments.add("16");
                addVideoSize(settings.videoSize);


                arguments.add("-ab");
                arguments.add(settings.audioBitrate + "K");


                arguments.add("-y");
            }
        }
        else {


            // Each format is matched by comparing outputFormat with a localized string resource,
            // ignoring case, in a fixed else-if order. If nothing matches, no format, codec,
            // bitrate or usrLst options and no -y are added, and only the sample-rate and channel
            // options below can still appear.
            if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_MP4_Low_quality)) == 0) {
                // Format mp4 Low quality

                arguments.add("-f");
                // -f forces the mp4 muxer whatever the output name is. The low, medium and high
                // mp4 entries, the three h264 entries and the h265 entry all append this same
                // sequence; any difference between them comes only from the values stored in
                // settings.
                arguments.add("mp4");


                arguments.add("-vcodec");
                // addVideoCodec appends only the encoder name, plus -vtag for the DivX names, so
                // -vcodec has to be appended just before the call.
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                // With audio off, -an drops every audio stream, and the sample-rate and channel
                // options at the end are skipped as well.
                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    // The audio codec goes through the same name table as the video codec, which
                    // also lists audio names such as AAC, MP3, AC3 and FLAC.
                    addVideoCodec(settings.audioCodec);

                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                // usrLst is read as one option and its value, like parLst, but it comes after the
                // inputs, so it acts as an output option. A non-empty list needs at least two
                // entries.
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                // -y makes ffmpeg overwrite an existing output file instead of stopping to ask.
                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_MP4_Medium_quality)) == 0) {
                // Format mp4 Medium quality

                arguments.add("-f");
                arguments.add("mp4");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_MP4_High_quality)) == 0) {
                // Format mp4 High quality

                arguments.add("-f");
                arguments.add("mp4");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");




            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_h264_Low_quality)) == 0) {
                // Format mp4 Low quality

                arguments.add("-f");
                arguments.add("mp4");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_h264_medium_quality)) == 0) {
                // Format mp4 Medium quality

                arguments.add("-f");
                arguments.add("mp4");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_h264_high_quality)) == 0) {
                // Format mp4 High quality

                arguments.add("-f");
                arguments.add("mp4");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_h265_high_quality)) == 0) {
                // Format mp4 High quality


                arguments.add("-f");
                arguments.add("mp4");

                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");

                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_html5_webm)) == 0) {
                // html5 webm


                arguments.add("-vcodec");
                // No -f is added for webm, so ffmpeg picks the container from the output file
                // name.
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);


                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_3g2)) == 0) {
                // 3g2


                arguments.add("-f");
                // The 3g2 entry still forces the mp4 muxer rather than a separate 3g2 muxer.
                arguments.add("mp4");

                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_Asf)) == 0) {
                // format asf

                arguments.add("-f");
                // ASF output uses the asf muxer; the wmv entry further down uses it too.
                arguments.add("asf");

                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_Audio_Only)) == 0) {
                // Audio only

                arguments.add("-vn");

                // In the audio-only entry, -vn drops the video, and no size or frame rate is
                // added. audioEnabled is not checked here, so this entry always sets an audio
                // codec and bitrate, while the sample-rate and channel options below still depend
                // on audioEnabled.
                arguments.add("-acodec");
                addVideoCodec(settings.audioCodec);
                arguments.add("-ab");
                arguments.add(settings.audioBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");


            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_Avi)) == 0) {
                // Format Avi

                arguments.add("-f");
                // The avi entry follows the common block with the avi muxer forced.
                arguments.add("avi");

                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");


            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_DVD_ntsc)) == 0) {
                // Format DVD NTSC

                arguments.add("-target");
                // -target selects ffmpeg's NTSC DVD preset in place of -f. The codec, bitrate,
                // size and frame-rate options are still appended after it.
                arguments.add("ntsc-dvd");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");



            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_DVD_pal)) == 0) {
                // Format DVD PAL


                arguments.add("-target");
                // The PAL DVD entry is the same as the NTSC entry apart from the pal-dvd target.
                arguments.add("pal-dvd");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_flv)) == 0) {
                // format flv

                arguments.add("-f");
                // The flv entry forces the flv muxer, and the video codec still comes from
                // settings.
                arguments.add("flv");

                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");




            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_ipad)) == 0) {
                // ipad

                arguments.add("-f");
                // ipod is ffmpeg's muxer for iPod and iPad compatible MP4. After -y, -qmin 3 and
                // -qmax 5 bound the quantizer range the encoder may use.
                arguments.add("ipod");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");
                arguments.add("-qmin");
                arguments.add("3");
                arguments.add("-qmax");
                arguments.add("5");


            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_ipod)) == 0) {
                // ipod

                arguments.add("-f");
                // The ipod entry appends exactly the same options as the ipad entry, including the
                // quantizer bounds.
                arguments.add("ipod");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");
                arguments.add("-qmin");
                arguments.add("3");
                arguments.add("-qmax");
                arguments.add("5");


            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_mp4)) == 0) {
                // mp4

                arguments.add("-f");
                // The plain mp4 entry matches the mp4 quality entries above.
                arguments.add("mp4");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_mpeg1)) == 0) {
                // mpeg1


                arguments.add("-vcodec");
                // Like webm, mpeg1 adds no -f, so the output name decides the container.
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_mpeg2)) == 0) {
                // mpeg2


                arguments.add("-vcodec");
                // mpeg2 also adds no -f; only the codec taken from settings differs from the mpeg1
                // entry.
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");

            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_ps3)) == 0) {
                // ps3

                arguments.add("-f");
                // After -y, -level 41 and -crf 24 are appended. crf sets a constant-quality target
                // for encoders that support it, such as libx264.
                arguments.add("mp4");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }

                arguments.add("-y");
                arguments.add("-level");
                arguments.add("41");
                arguments.add("-crf");
                arguments.add("24");


            } else if (settings.outputFormat.compareToIgnoreCase(context.getString(R.string.format_wmv)) == 0) {
                // wmv

                arguments.add("-f");
                // WMV is written with the asf muxer, the same as the ASF entry.
                arguments.add("asf");


                arguments.add("-vcodec");
                addVideoCodec(settings.videoCodec);

                arguments.add("-vb");
                arguments.add(settings.videoBitrate + "K");

                arguments.add("-threads");
                arguments.add("16");


                addVideoSize(settings.videoSize);

                addFrameRate(settings.frameRate);

                if (settings.audioEnabled == false) {
                    arguments.add("-an");
                } else {
                    arguments.add("-acodec");
                    addVideoCodec(settings.audioCodec);
                    arguments.add("-ab");
                    arguments.add(settings.audioBitrate + "K");
                }
                if (usrLst.size() > 0) {
                    arguments.add(usrLst.get(0));
                    arguments.add(usrLst.get(1));
                }
                arguments.add("-y");

            }
            // The sample-rate and channel options come after whichever format block ran, and only
            // when audio is on.
            if (settings.audioEnabled) {
                addSampleRate();
                addAudioChannels();
            }
        }
        return "";
    }

    /**
     * Turns a speed factor into a setpts expression and, when audio is on, appends a matching
     * atempo audio filter to arguments. With audio on, the factor is first clamped to the range
     * 0.5 to 2.0. For example, factor 2.0 returns "(1/2.0)*PTS", appends -filter:a atempo=2.0 and
     * sets speedFactor to 0.5. With audio on, factor 3.0 is clamped to 2.0 first; without audio,
     * 3.0 is used as is and returns "(1/3.0)*PTS".
     */
    public final String buildSpeedFilter(float factor) {
        String speedFilter = "";


        if (settings.audioEnabled) {
            //adjust factor to allowed values

            if (factor < 0.5f) {
                factor = 0.5f;
            }

            if (factor > 2f) {
                factor = 2f;
            }

        }

        // speedFactor is computed after clamping, so it always matches the factor actually written
        // into the filters.
        speedFactor = 1.0f / factor;

        speedFilter = "(1/" + String.valueOf(factor) + ")*PTS";

        if (settings.audioEnabled) {
            if (factor >= 0.5f && factor <= 2.0f) {
                arguments.add("-filter:a");
                arguments.add("atempo=" + String.valueOf(factor));

            } else if (factor < 0.5) {
            } else if (factor > 2.0f && factor <= 4.0f) {
                float x = factor - 2.00f;
                arguments.add("-filter:a");
                arguments.add("atempo=2.0,atempo=" + String.valueOf(x));
            } else if (factor > 4.0f) {
                float x = factor - 4.00f;
                arguments.add("-filter:a");
                arguments.add("atempo=2.0,atempo=2.0,atempo=" + String.valueOf(x));
            }
        }

        return speedFilter;
    }

    /**
     * Returns the last path segment of settings.inputPath, for example clip.mp4 from
     * /sdcard/Movies/clip.mp4, and caches it in fileName. A null inputPath throws inside the try,
     * the exception is printed, and "" is returned while fileName keeps its old value.
     */
    public String getFileName() {
        String fName = "";
        try {
            File f = new File(settings.inputPath);
            fName = f.getName();
            fileName = fName;
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return fName;
    }

    /**
     * Adds -r unless frameRate matches the same-as-original string. This check ignores letter
     * case, unlike the ones in addSampleRate and addAudioChannels.
     */
    public final void addFrameRate(String frameRate) {
        if (frameRate.compareToIgnoreCase(context.getString(R.string.sameasoriginal)) != 0) {
            arguments.add("-r");
            arguments.add(frameRate);
        }
    }

    /**
     * Adds -s unless the size matches the same-as-original string, ignoring letter case.
     */
    public final void addVideoSize(String videoSize) {
        if (videoSize.compareToIgnoreCase(context.getString(R.string.sameasoriginal)) != 0) {
            arguments.add("-s");

            // Spaces are removed so that a label such as "1280 x 720" becomes the "1280x720" form
            // that -s takes.
            videoSize= videoSize.replace(" ","");

            arguments.add(videoSize);
        }
    }

    /**
     * Maps a codec display name, ignoring letter case, to an ffmpeg encoder name and appends it
     * after the -vcodec or -acodec the caller has already added. DIVX and DIVX5 append mpeg4
     * followed by -vtag and the tag, so the list reads -vcodec mpeg4 -vtag DIVX. Several names
     * share one encoder; for example, MPEG4, MPEG-4 and MP4 all give mpeg4. A name that is not in
     * the table appends nothing.
     */
    public void addVideoCodec(String codec) {


        if (codec.compareToIgnoreCase("DIVX") == 0) {
            arguments.add("mpeg4");
            arguments.add("-vtag");
            arguments.add("DIVX");
        } else if (codec.compareToIgnoreCase("DIVX5") == 0) {
            arguments.add("mpeg4");
            arguments.add("-vtag");
            arguments.add("DIVX5");
        } else if (codec.compareToIgnoreCase("THEORA") == 0) {
            arguments.add("libtheora");
        } else if (codec.compareToIgnoreCase("XVID") == 0) {
            arguments.add("libxvid");
        } else if (codec.compareToIgnoreCase("H.263") == 0) {
            arguments.add("h263");
        } else if (codec.compareToIgnoreCase("H.264") == 0) {
            arguments.add("libx264");
        } else if (codec.compareToIgnoreCase("H.265") == 0) {
            arguments.add("libx265");
        } else if (codec.compareToIgnoreCase("MPEG4") == 0) {
            arguments.add("mpeg4");
        } else if (codec.compareToIgnoreCase("MPEG-4") == 0) {
            arguments.add("mpeg4");
        } else if (codec.compareToIgnoreCase("MP4") == 0) {
            arguments.add("mpeg4");
        } else if (codec.compareToIgnoreCase("MS-MPEG4-V2") == 0) {
            arguments.add("msmpeg4v2");
        } else if (codec.compareToIgnoreCase("MS-MPEG4-V1") == 0) {
            arguments.add("msmpeg4v1");
        } else if (codec.compareToIgnoreCase("MP2") == 0) {
            arguments.add("mp2");
        } else if (codec.compareToIgnoreCase("MP3") == 0) {
            // MP3 is encoded with the LAME library encoder, libmp3lame.
            arguments.add("libmp3lame");
        } else if (codec.compareToIgnoreCase("AAC") == 0) {
            arguments.add("aac");
        } else if (codec.compareToIgnoreCase("M4A") == 0) {
            // M4A is not a separate encoder; it maps to aac, the same as AAC.
            arguments.add("aac");
        } else if (codec.compareToIgnoreCase("WMV7") == 0) {
            // WMV7 and WMV8 map to ffmpeg's wmv1 and wmv2 encoders.
            arguments.add("wmv1");
        } else if (codec.compareToIgnoreCase("WMV8") == 0) {
            arguments.add("wmv2");
        } else if (codec.compareToIgnoreCase("WMA") == 0) {
            arguments.add("wmav2");
        } else if (codec.compareToIgnoreCase("FLV") == 0) {
            arguments.add("flv");
        } else if (codec.compareToIgnoreCase("MPEG2") == 0) {
            arguments.add("mpeg2video");
        } else if (codec.compareToIgnoreCase("MPEG-2") == 0) {
            arguments.add("mpeg2video");
        } else if (codec.compareToIgnoreCase("MPEG1") == 0) {
            arguments.add("mpeg1video");
        } else if (codec.compareToIgnoreCase("MPEG-1") == 0) {
            arguments.add("mpeg1video");
        } else if (codec.compareToIgnoreCase("AC3") == 0) {
            arguments.add("ac3");
        } else if (codec.compareToIgnoreCase("OGG") == 0) {
            // OGG maps to libvorbis, so the name picks the Vorbis audio encoder rather than a
            // container.
            arguments.add("libvorbis");
        } else if (codec.compareToIgnoreCase("FLAC") == 0) {
            arguments.add("flac");
        }
        else if (codec.compareToIgnoreCase("VP9") == 0) {
            // VP9 uses libvpx-vp9, while VP8 uses plain libvpx.
            arguments.add("libvpx-vp9");
        }
        else if (codec.compareToIgnoreCase("VP8") == 0) {
            arguments.add("libvpx");
        }
    }
}
