package com.dralatro.anyvideoconvg;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.annotation.SuppressLint;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import unnamed.FfmpegExecutor;
import unnamed.MediaUtils;

public class metadataRetriever implements Serializable, Cloneable {

    /**
     * Summary strings built by retrieveVideoInfo. They are not reset by resetFields and are set to
     * "-" only on the small-file path.
     */
    public String videoStream;
    public String audioStream;
    public String rotation;
    public String displayMatrix;
    /**
     * After a run, holds the whole ffmpeg report with each line terminated by "|".
     */
    public String ffmpegOutput = "";

    public String audioCodec;
    public String videoCodec;
    public String bitrate;
    public String creationTime;
    public String resolution;
    public String duration;
    public String frameRate;
    public String sampleRate;
    public String audioChannels;
    public String audioBitrate;

    public String title;
    public String genre;
    public String album;
    public String track;
    public String artist;
    public String date;

    /**
     * True only when a "Metadata" label appears in the report.
     */
    public boolean hasMetadata = false;


    /**
     * For " 1920x1080 [SAR 1:1 DAR 16:9]", trimming and splitting on spaces gives "1920x1080".
     * Text without "[" comes back trimmed, the "-" placeholder stays "-", and null or empty gives
     * "".
     */
    public String getResolution(){
        if (resolution!=null && resolution.length()>0){
            String trimmed = resolution.trim();
            if (trimmed.contains("[")){
                String[] res = trimmed.split(" ");
                if (res.length > 0)
                    return res[0];
                else
                    return "";
            }
            else
                return trimmed;
        }
        else
            return "";
    }

    /**
     * "-" marks a value that was not found, so each field still shows something when the report
     * lacks it.
     */
    public final void resetFields(){
        creationTime = "-";
        duration = "-";
        videoCodec = "-";
        audioCodec = "-";
        resolution = "-";
        bitrate = "-";
        frameRate = "-";
        sampleRate = "-";
        audioChannels = "-";
        audioBitrate = "-";
        title = "-";
        genre = "-";
        album = "-";
        track = "-";
        artist = "-";
        date = "-";
        hasMetadata = false;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @SuppressLint("NewApi")
    public void retrieveVideoInfo(String pathFilename) {
        try {
            ffmpegOutput = "";
            resetFields();

            File f = new File(pathFilename);
            // Files under 100 bytes skip ffmpeg entirely: duration becomes "00:00:00" and the
            // other fields keep the "-" from resetFields.
            if (f.length()< 100){
                duration = "00:00:00";
                ffmpegOutput = "";
                rotation = "";
                displayMatrix = "";
                audioStream = "-";
                videoStream = "-";
                return;
            }

            String[] commandArray;

            ArrayList<String> commandList = new ArrayList<String>();

            commandList.add("-i");
            commandList.add(pathFilename);

            commandArray = MediaUtils.toArray(commandList);

            // The report below is parsed whatever rc is; rc only decides what gets logged.
            int rc = FfmpegExecutor.execute(commandArray);
            if (rc == RETURN_CODE_SUCCESS) {
                Log.i(Config.TAG, "Command execution completed successfully.");
            } else if (rc == RETURN_CODE_CANCEL) {
                Log.i(Config.TAG, "Command execution cancelled by user.");
            } else {
                Log.i(Config.TAG, String.format("Command execution failed with rc=%d and the output below.", rc));
                Config.printLastCommandOutput(Log.INFO);
            }

            ffmpegOutput = Config.getLastCommandOutput();

            // Carriage returns become newlines, so "a\r\nb" becomes "a\n\nb", which splits into
            // "a", "" and "b" and is joined as "a||b|".
            if (ffmpegOutput!=null)
                ffmpegOutput = ffmpegOutput.replace('\r', '\n');

            String lines[] = ffmpegOutput.split("\r\n|\r|\n");

            ffmpegOutput = "";

            for (String line : lines)
                ffmpegOutput+=line + "|";


            if (ffmpegOutput.length()>0) {
                String inputformat = MediaUtils.substringBetween(ffmpegOutput, "Input #0, ", ", from");

                int index = 0;

                videoStream = MediaUtils.substringBetween(ffmpegOutput, "Video: ", "|");

                if (videoStream.length() > 0) {

                    // Removes the colour-range groups before splitting on commas, since their
                    // inner commas would otherwise break the pixel format into extra fields.
                    videoStream = videoStream.replace("(tv, bt709/unknown/unknown)", "");
                    videoStream = videoStream.replace("(tv, bt709)", "");
                    videoStream = videoStream.replace("(tv,bt709)", "");
                    videoStream = videoStream.replace("tv,", "");

                    String[] streams = videoStream.split(",");

                    if(streams.length>0) {
                        // The codec is the first field and the resolution the first "WxH" one. In
                        // "h264 (High), yuv420p(tv, bt709, progressive), 1920x1080 [SAR 1:1 DAR
                        // 16:9], 30 fps", they are "h264 (High)" and " 1920x1080 [SAR 1:1 DAR 16:9]".
                        videoCodec = streams[0];
                        // Fallback resolution when no field matches the "WxH" pattern below.
                        if (streams.length > 2)
                            resolution = streams[2];
                        for (String stream : streams)
                            if (stream.matches("\\s*\\d+x\\d+.*")) {
                                resolution = stream;
                                break;
                            }

                        // The frame rate keeps its leading space, e.g. " 30 fps".
                        for (int i = 0; i < streams.length; i++)
                            if (streams[i].contains("fps")) {
                                frameRate = streams[i];
                                break;
                            }
                    }
                }

                audioStream = MediaUtils.substringBetween(ffmpegOutput, "Audio: ", "|");

                creationTime = MediaUtils.substringBetween(ffmpegOutput, "creation_time   :", "|");
                creationTime = creationTime.trim();

                // Cutting at the first "." drops the fraction: "Duration: 00:01:23.45, ..." gives
                // "00:01:23".
                duration = MediaUtils.substringBetween(ffmpegOutput, "Duration:", ".");
                duration = duration.trim();


                audioCodec = MediaUtils.substringBetween(ffmpegOutput, "Audio: ", ",");
                bitrate = MediaUtils.substringBetween(ffmpegOutput, "bitrate: ", "|");

                //Rotation
                rotation = MediaUtils.substringBetween(ffmpegOutput, "rotate          : ", "|");
                rotation = rotation.trim();

                //Display matrix
                displayMatrix = MediaUtils.substringBetween(ffmpegOutput, "displaymatrix: rotation of ", ".");
                displayMatrix = displayMatrix.trim();


                // strip the "(default)" stream marker
                videoStream = videoStream.replace("(default)", "");

                // The first field is cut at "(" and uppercased; later fields are kept unless they
                // carry tbr, tbc, tbn, SAR or DAR. "h264 (High), yuv420p, 1920x1080 [SAR 1:1 DAR
                // 16:9], 30 fps, 30 tbr" becomes "H264 , yuv420p, 30 fps".
                if (videoStream.length() > 0) {
                    String[] items = videoStream.split(",");

                    index = 0;

                    for (String item : items) {
                        System.out.println("item = " + item);

                        if (index == 0) {
                            if (item.indexOf("(") > 0) {
                                videoStream = item.substring(0, item.indexOf("(")).toUpperCase();
                            } else
                                videoStream = item.toUpperCase();

                            if (videoStream.length() == 0)
                                videoStream = item;

                        } else {
                            if (!item.contains("tbr") && !item.contains("tbc") && !item.contains("tbn") && !item.contains("SAR")  && !item.contains("DAR"))
                                videoStream = videoStream + "," + item;
                            else
                                videoStream = videoStream + "";


                        }

                        index++;
                    }
                }

                // Rotation and display matrix are appended after the rebuild, so the field filter
                // above never sees them.
                if (rotation.length() > 0) {
                    videoStream += ", Rotation: " + rotation + "°";
                }

                if (displayMatrix.length() > 0) {
                    videoStream += ", DisplayMatrix: " + displayMatrix + "°";
                }

                //Audio
                if (audioStream.length() == 0) {
                    audioStream = MediaUtils.substringBetween(ffmpegOutput, "Stream #0:1", "|");

                    if (audioStream.length() == 0)
                        audioStream = MediaUtils.substringBetween(ffmpegOutput, "Stream #0:1", "|");

                    audioStream = audioStream + "|";
                    audioStream = MediaUtils.substringBetween(audioStream, "Audio: ", "|");
                }

                // strip the "(default)" stream marker
                audioStream = audioStream.replace("(default)", "");


                // Same first-field treatment as the video summary, but every later field is kept.
                if (audioStream.length() > 0) {
                    String[] items = audioStream.split(",");

                    index = 0;

                    for (String item : items) {
                        System.out.println("item = " + item);
                        if (index == 0) {
                            if (item.indexOf("(") > 0) {
                                audioStream = item.substring(0, item.indexOf("(")).toUpperCase();
                            } else
                                audioStream = item.toUpperCase();

                            if (audioStream.length() == 0)
                                audioStream = item;

                        } else
                            audioStream = audioStream + "," + item;

                        index++;
                    }
                }

                // From "AAC , 44100 Hz, stereo, fltp, 128 kb/s", sampleRate is " 44100" and
                // audioChannels is "stereo".
                sampleRate = MediaUtils.substringBetween(audioStream, ",", " Hz");

                audioChannels = MediaUtils.substringBetween(audioStream, "Hz, ", ",");

                // The bitrate is looked up after the sample formats s16, fltp and s16p in turn, so
                // the example above gives "128" and then "128kb/s"; any other sample format leaves
                // it empty.
                audioBitrate = MediaUtils.substringBetween(audioStream, "s16, ", " kb/s");

                if (audioBitrate.length() == 0)
                    audioBitrate = MediaUtils.substringBetween(audioStream, "fltp, ", " kb/s");

                if (audioBitrate.length() == 0)
                    audioBitrate = MediaUtils.substringBetween(audioStream, "s16p, ", " kb/s");

                if (audioBitrate.length() > 0)
                    audioBitrate = audioBitrate + "kb/s";


                // Tag labels are padded to a fixed width, and each tag is tried in lower case and
                // then in upper case; each lookup takes the first match anywhere in the report.
                String metadata = MediaUtils.substringBetween(ffmpegOutput, "Metadata", "|");

                if (metadata.length() > 0) {
                    hasMetadata = true;

                    title = MediaUtils.substringBetween(ffmpegOutput, "title           : ", "|");
                    if (title.length() == 0)
                        title = MediaUtils.substringBetween(ffmpegOutput, "TITLE           : ", "|");

                    genre = MediaUtils.substringBetween(ffmpegOutput, "genre           : ", "|");
                    if (genre.length() == 0)
                        genre = MediaUtils.substringBetween(ffmpegOutput, "GENRE           : ", "|");

                    album = MediaUtils.substringBetween(ffmpegOutput, "album           : ", "|");
                    if (album.length() == 0)
                        album = MediaUtils.substringBetween(ffmpegOutput, "ALBUM           : ", "|");

                    track = MediaUtils.substringBetween(ffmpegOutput, "track           : ", "|");
                    if (track.length() == 0)
                        track = MediaUtils.substringBetween(ffmpegOutput, "TRACK           : ", "|");

                    artist = MediaUtils.substringBetween(ffmpegOutput, "artist          : ", "|");
                    if (artist.length() == 0)
                        artist = MediaUtils.substringBetween(ffmpegOutput, "ARTIST          : ", "|");

                    date = MediaUtils.substringBetween(ffmpegOutput, "date            : ", "|");
                    if (date.length() == 0)
                        date = MediaUtils.substringBetween(ffmpegOutput, "DATE            : ", "|");
                }
            }
            Log.d("metadataRetriever", ffmpegOutput);
            Log.d("metadataRetriever", "retrieveVideoInfo Finished");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
