package unnamed;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * The settings of one conversion, as optionconvert and optionzip fill them in. Batch mode clones
 * one job per file.
 */
public class ConvertJob implements Serializable, Cloneable {

    /** The preset's label, one of the format_* strings. */
    public String outputFormat;
    /** 1 video, 2 audio. */
    public int fileType = 1;
    public String inputPath;
    /** Compression keeps the input's format and only sets bitrates and size. */
    public boolean compressEnabled = false;
    public boolean twoPass = false;

    public String videoCodec;
    public String videoSize;
    public String frameRate;
    public String videoBitrate;

    public boolean audioEnabled = true;
    public String audioCodec;
    public String sampleRate;
    public String audioChannels;
    public String audioBitrate;

    /** 0 none, 1 to 5 the transpose filters. */
    public int transposeMode = 0;
    /** 0 none, 1 to 4 the rotate tag 0, 90, 180, 270. */
    public int rotateMode = 0;

    public boolean subtitlesEnabled = false;
    public String subtitlePath;

    /** Trim, in milliseconds; an end of 0 means the whole input. */
    public long startMs = 0;
    public long endMs = 0;

    public boolean speedEnabled = false;
    public float speedFactor = 1f;

    public boolean cropEnabled = false;
    public Rect cropArea;
    public boolean delogoEnabled = false;
    public Rect delogoArea;
    public boolean overlayEnabled = false;
    public String overlayPath;
    /** 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
    public int overlayPosition = 0;

    public boolean deleteOriginal = false;
    /** The folder picked on the option screen, ending in "/"; empty for the default output folder. */
    public String outputFolder = "";

    @Override
    public ConvertJob clone() {
        try {
            return (ConvertJob) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
