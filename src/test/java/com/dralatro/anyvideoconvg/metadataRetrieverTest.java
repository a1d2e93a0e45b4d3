/*
 * Checks how metadataRetriever turns ffmpeg's report into its fields, using small files made by
 * the real ffmpeg in a temporary folder. Each test builds a file with ffmpeg(), reads it with
 * read(), and compares the public fields and getResolution() with values fixed by the ffmpeg
 * arguments. The tests also cover missing streams, missing bitrates and a file too small to
 * examine.
 */
package com.dralatro.anyvideoconvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaUtils;

/** The parsing rules of metadataRetriever, on the output of the real ffmpeg for files it makes. */
@RunWith(RobolectricTestRunner.class)
public class metadataRetrieverTest {

    /**
     * A fresh folder per test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs ffmpeg with the arguments and returns the output file, the last argument. */
    public static File ffmpeg(File dir, String... args) throws Exception {
        // Fixed prefix: never read stdin, print errors only, and overwrite an existing output with
        // -y.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        cmd.addAll(List.of(args));
        File out = new File(dir, args[args.length - 1]);
        // The last argument is replaced by its full path in dir, so callers pass just a file name.
        // mediainfoTest makes its files through this same helper.
        cmd.set(cmd.size() - 1, out.getPath());
        // inheritIO shows ffmpeg's errors in the test log. Any non-zero exit throws, naming the
        // file that could not be made.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("ffmpeg could not make " + out);
        }
        return out;
    }

    /**
     * The fields are public and filled by retrieveVideoInfo, so callers read them directly from
     * the returned object.
     */
    static metadataRetriever read(File f) {
        metadataRetriever r = new metadataRetriever();
        r.retrieveVideoInfo(f.getPath());
        return r;
    }

    @Test
    public void videoWithSoundGivesItsStreams() throws Exception {
        // -t 3 limits the output to 3 s. The two lavfi inputs give one 320x240, 25 fps video
        // stream and one sine-tone audio stream.
        metadataRetriever r = read(ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine", "-t", "3", "-pix_fmt", "yuv420p", "-c:a", "aac", "v.mp4"));

        assertTrue(r.videoCodec, r.videoCodec.startsWith("h264"));
        assertEquals("320x240", r.getResolution());
        assertEquals("25 fps", r.frameRate.trim());
        assertEquals("00:00:03", r.duration);
        assertTrue(r.bitrate, r.bitrate.matches("\\d+ kb/s"));
        assertTrue(r.audioCodec, r.audioCodec.startsWith("aac"));
        assertEquals("44100", r.sampleRate.trim());
        assertEquals("mono", r.audioChannels);
        assertTrue(r.audioBitrate, r.audioBitrate.matches("\\d+kb/s"));
        // The summary keeps codec, pixel format, size and rate, without timebases and aspect.
        assertTrue(r.videoStream, r.videoStream.startsWith("H264 ,") && r.videoStream.contains("25 fps"));
        assertFalse(r.videoStream, r.videoStream.contains("tbr") || r.videoStream.contains("SAR"));
        // A file without rotation leaves the field as an empty string.
        assertEquals("", r.rotation);
    }

    @Test
    public void hdColourNotesDoNotShiftTheResolution() throws Exception {
        // The bt709 colour flags make ffmpeg add a parenthesised note after the pixel format. The
        // resolution must still be read as 1280x720, not from inside that note.
        metadataRetriever r = read(ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "testsrc=size=1280x720:rate=30", "-t", "1",
                "-pix_fmt", "yuv420p", "-color_primaries", "bt709", "-color_trc", "bt709", "-colorspace", "bt709", "hd.mp4"));

        assertTrue(r.ffmpegOutput, r.ffmpegOutput.contains("yuv420p(tv, bt709, progressive)"));
        assertEquals("1280x720", r.getResolution());
        assertEquals("30 fps", r.frameRate.trim());
    }

    @Test
    public void audioOnlyFileGivesItsTags() throws Exception {
        metadataRetriever r = read(ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "sine", "-t", "2", "-metadata", "title=Song",
                "-metadata", "artist=Me", "-metadata", "album=Al", "-metadata", "date=2001", "-metadata", "genre=Rock",
                "-metadata", "track=3", "a.mp3"));

        // With no video stream, the video fields show "-".
        assertEquals("-", r.videoCodec);
        assertEquals("-", r.getResolution());
        assertEquals("mp3", r.audioCodec);
        // The audio summary keeps ffmpeg's stream text after the codec label, trimmed.
        assertEquals("MP3, 44100 Hz, mono, fltp, 64 kb/s", r.audioStream.trim());
        assertEquals("64kb/s", r.audioBitrate);
        assertTrue(r.hasMetadata);
        assertEquals(List.of("Song", "Me", "Al", "2001", "Rock", "3"), List.of(r.title, r.artist, r.album, r.date, r.genre, r.track));
    }

    @Test
    public void missingFieldsStayEmptyOrPlaceholders() throws Exception {
        // flac states no bitrate for its stream; a raw h264 stream has neither duration nor sound.
        metadataRetriever flac = read(ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "sine", "-t", "2", "s.flac"));
        assertEquals("", flac.audioBitrate);
        assertEquals("mono", flac.audioChannels);
        assertEquals("", flac.title);

        metadataRetriever raw = read(ffmpeg(tmp.getRoot(), "-f", "lavfi", "-i", "testsrc=size=320x240", "-t", "1",
                "-pix_fmt", "yuv420p", "r.h264"));
        assertEquals("320x240", raw.getResolution());
        // The raw h264 stream gives "N/A" for bitrate. Its duration text parses to 0, and with no
        // sound the audio codec stays empty.
        assertEquals("N/A", raw.bitrate);
        assertEquals(0, MediaUtils.parseDuration(raw.duration));
        assertEquals("", raw.audioCodec);
        assertFalse(raw.hasMetadata);

        // Under 100 bytes ffmpeg is not asked at all.
        File tiny = tmp.newFile("tiny.mp4");
        // 50 bytes is under the 100-byte floor, so the fields keep their defaults of zero time and
        // "-".
        Files.write(tiny.toPath(), new byte[50]);
        metadataRetriever empty = read(tiny);
        assertEquals("00:00:00", empty.duration);
        assertEquals("-", empty.videoStream);
        assertEquals("-", empty.audioCodec);
    }
}
