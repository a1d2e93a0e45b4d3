/*
 * Builds the option lists and default settings offered for each output format. init fills
 * formatNames from localized string resources and allocates every option list; applyFormat then
 * clears those lists and refills them for one chosen name, setting the default codec, size, frame
 * rate, bitrates, sample rate and channel count alongside. The static getExtension maps the same
 * localized names to a file extension. Names are matched case-insensitively against the current
 * locale's strings, so init must run before applyFormat, and names passed in should come from
 * formatNames.
 */
package unnamed;

import android.content.Context;

import com.dralatro.anyvideoconvg.R;

import java.util.ArrayList;
import java.util.List;

public class FormatOptions
{
  /**
   * Set by init and read by applyFormat and the populate methods to fetch localized strings; it is
   * null until init runs, so calling them earlier throws.
   */
  public Context context;
  /**
   * Holds 22 names after init with mode 1, one name with mode 2, and stays empty for any other
   * mode.
   */
  public List<String> formatNames;
  /**
   * init sets this to 0 in modes 1 and 2 only; with any other mode it keeps its earlier value,
   * which may not be a valid index into an empty formatNames.
   */
  public int formatIndex;
  /**
   * Every list from here to qualityRanges is allocated by init and refilled by applyFormat; the
   * populate methods only append, so they rely on applyFormat clearing first.
   */
  public List<String> videoCodecs;
  public List<String> audioCodecs;
  public List<String> videoSizes;
  public List<String> aspectRatios;
  public List<String> frameRates;
  public List<String> sampleRates;
  public List<String> audioChannelModes;
  public List<String> audioBitrates;
  /**
   * After any matched format this holds the same ten range strings, because every branch of
   * applyFormat ends by calling populateQualityRanges.
   */
  public List<String> qualityRanges;
  /**
   * Defaults chosen by applyFormat; in every branch each default string also appears in the list
   * filled beside it, except videoCodec, which the audio-only branch sets to an empty string that
   * videoCodecs does not contain.
   */
  public String videoCodec;
  public String audioCodec;
  public String videoSize;
  public String frameRate;
  /**
   * In each video format videoBitrate is at most maxBitrate, for example 2016 against 2048 for
   * PS3; the audio-only branch assigns neither, so both keep earlier values.
   */
  public long videoBitrate;
  public long maxBitrate;
  public String audioSampleRate;
  public String audioChannels;
  /**
   * Kept as a string such as "128" so it can be compared directly with the entries of
   * audioBitrates.
   */
  public String audioBitrateValue;

  /** Returns the file extension for a format name, or an empty string if it is not known. */
  public static String getExtension(String formatName, String audioExtension, Context origin)
  {
    // Each test re-reads the resource through origin, so matching follows the current locale, the
    // same way init builds formatNames; the first equal name wins and later tests are skipped.
    // formatName must not be null, or compareToIgnoreCase throws.
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_MP4_Low_quality)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_MP4_Medium_quality)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_MP4_High_quality)) == 0)
      {
      return ".mp4";
      }
    // The three H.264 presets and the H.265 preset share the .mp4 container with the MP4 presets
    // above, so all seven quality names give ".mp4".
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_h264_Low_quality)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_h264_medium_quality)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_h264_high_quality)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_h265_high_quality)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_html5_webm)) == 0)
      {
      return ".webm";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_3g2)) == 0)
      {
      return ".3g2";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_Asf)) == 0)
      {
      return ".asf";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_Audio_Only)) == 0)
      {
      // Only this case uses audioExtension, putting a dot in front of it: "mp3" gives ".mp3".
      return "." + audioExtension;
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_Avi)) == 0)
      {
      return ".avi";
      }
    // NTSC and PAL DVD both map to .vob.
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_DVD_ntsc)) == 0)
      {
      return ".vob";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_DVD_pal)) == 0)
      {
      return ".vob";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_flv)) == 0)
      {
      return ".flv";
      }
    // The iPad, iPod, general MP4 and PS3 names also give ".mp4".
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_ipad)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_ipod)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_mp4)) == 0)
      {
      return ".mp4";
      }
    // MPEG-1 and MPEG-2 both give .mpg.
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_mpeg1)) == 0)
      {
      return ".mpg";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_mpeg2)) == 0)
      {
      return ".mpg";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_ps3)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_ps3)) == 0)
      {
      return ".mp4";
      }
    if (formatName.compareToIgnoreCase(origin.getString(R.string.format_wmv)) == 0)
      {
      return ".wmv";
      }
    // Any unmatched name, for example a string taken from a different locale, yields an empty
    // string rather than null.
    return "";
  }

  /**
   * Must run before applyFormat or any populate method: it stores origin and allocates formatNames
   * plus the nine option lists, which are otherwise null. formatMode 1 lists every format, 2 lists
   * only Audio Only, and any other value leaves formatNames empty.
   */
  public void init(int formatMode, Context origin)
  {
    context = origin;

    // Fresh lists replace any from an earlier init, so a repeated call discards prior contents
    // rather than appending to them.
    formatNames = new ArrayList<>();
    formatNames.clear();
    videoCodecs = new ArrayList<>();
    audioCodecs = new ArrayList<>();
    videoSizes = new ArrayList<>();
    aspectRatios = new ArrayList<>();
    frameRates = new ArrayList<>();
    qualityRanges = new ArrayList<>();
    sampleRates = new ArrayList<>();
    audioChannelModes = new ArrayList<>();
    audioBitrates = new ArrayList<>();

    if (formatMode == 1)
      {
      // Order matters because formatIndex is set to 0: the H.264 and H.265 presets come first, so
      // index 0 in this mode is the low-quality H.264 name. These are the same resource strings
      // that getExtension and applyFormat compare against, which keeps the list, the extension and
      // the settings in step.
      formatNames.add(context.getString(R.string.format_h264_Low_quality));
      formatNames.add(context.getString(R.string.format_h264_medium_quality));
      formatNames.add(context.getString(R.string.format_h264_high_quality));
      formatNames.add(context.getString(R.string.format_h265_high_quality));

      formatNames.add(context.getString(R.string.format_MP4_Low_quality));
      formatNames.add(context.getString(R.string.format_MP4_Medium_quality));
      formatNames.add(context.getString(R.string.format_MP4_High_quality));

      formatNames.add(context.getString(R.string.format_html5_webm));
      formatNames.add(context.getString(R.string.format_3g2));
      formatNames.add(context.getString(R.string.format_Asf));
      formatNames.add(context.getString(R.string.format_Audio_Only));
      formatNames.add(context.getString(R.string.format_Avi));
      formatNames.add(context.getString(R.string.format_DVD_ntsc));
      formatNames.add(context.getString(R.string.format_DVD_pal));
      formatNames.add(context.getString(R.string.format_flv));
      formatNames.add(context.getString(R.string.format_ipad));
      formatNames.add(context.getString(R.string.format_ipod));
      formatNames.add(context.getString(R.string.format_mp4));
      formatNames.add(context.getString(R.string.format_mpeg1));
      formatNames.add(context.getString(R.string.format_mpeg2));
      formatNames.add(context.getString(R.string.format_ps3));
      formatNames.add(context.getString(R.string.format_wmv));

      // Index 0 selects the low-quality H.264 entry added first.
      formatIndex = 0;

      }
    else if (formatMode == 2)
      {
      // Audio-only mode offers a single entry, so 0 is its only valid index.
      formatNames.add(context.getString(R.string.format_Audio_Only));

      formatIndex = 0;
      }

  }

  /**
   * Appends sixteen entries: the localized same-as-original choice at index 0, then fifteen
   * heights from 96P to 2160P. The entries are identical to those of populateSizesDefault.
   */
  public final void populateSizesMp4()
  {
    videoSizes.add(context.getString(R.string.sameasoriginal));
    videoSizes.add("96P");
    videoSizes.add("144P");
    videoSizes.add("176P");
    videoSizes.add("240P");
    videoSizes.add("280P");
    videoSizes.add("320P");
    videoSizes.add("360P");
    videoSizes.add("400P");
    videoSizes.add("480P");
    videoSizes.add("640P");
    videoSizes.add("720P");
    videoSizes.add("960P");
    videoSizes.add("1080P");
    videoSizes.add("1520P");
    videoSizes.add("2160P");
  }


  /**
   * Appends the localized same-as-original choice and seven ratios from 1:1 to 16:9; the iPad,
   * iPod and PS3 branches build their own shorter lists instead.
   */
  public final void populateAspectRatios()
  {
    aspectRatios.add(context.getString(R.string.sameasoriginal));
    aspectRatios.add("1:1");
    aspectRatios.add("3:2");
    aspectRatios.add("4:3");
    aspectRatios.add("5:4");
    aspectRatios.add("11:9");
    aspectRatios.add("12:5");
    aspectRatios.add("16:9");
  }

  /**
   * Appends nineteen entries, same-as-original followed by eighteen rates as strings in ascending
   * order from 5.994 to 240; the MPEG, PS3 and DVD branches use short lists of their own.
   */
  public final void populateFrameRates()
  {
    frameRates.add(context.getString(R.string.sameasoriginal));
    frameRates.add("5.994");
    frameRates.add("6.25");
    frameRates.add("7.5");
    frameRates.add("10");
    frameRates.add("11.988");
    frameRates.add("12.5");
    frameRates.add("14.985");
    frameRates.add("15");
    frameRates.add("23.976");
    frameRates.add("24");
    frameRates.add("25");
    frameRates.add("29.97");
    frameRates.add("30");
    frameRates.add("59.94");
    frameRates.add("60");
    frameRates.add("119.88");
    frameRates.add("120");
    frameRates.add("240");
  }

  /**
   * Appends ten fixed range strings whose lower and upper bounds both fall down the list, from
   * 220-260 to 45-85; unlike most other lists it has no same-as-original entry.
   */
  public final void populateQualityRanges()
  {
    qualityRanges.add("220-260");
    qualityRanges.add("190-250");
    qualityRanges.add("170-210");
    qualityRanges.add("150-195");
    qualityRanges.add("140-185");
    qualityRanges.add("120-150");
    qualityRanges.add("100-130");
    qualityRanges.add("80-120");
    qualityRanges.add("70-105");
    qualityRanges.add("45-85");
  }

  /**
   * Appends thirteen bitrates from 32 to 320 with no same-as-original entry, so index 7 holds
   * "128". The MPEG and DVD branches append more values after these.
   */
  public final void populateAudioBitrates()
  {
    audioBitrates.add("32");
    audioBitrates.add("48");
    audioBitrates.add("56");
    audioBitrates.add("64");
    audioBitrates.add("80");
    audioBitrates.add("96");
    audioBitrates.add("112");
    audioBitrates.add("128");
    audioBitrates.add("160");
    audioBitrates.add("192");
    audioBitrates.add("224");
    audioBitrates.add("256");
    audioBitrates.add("320");
  }

  /**
   * Same sixteen entries as populateSizesMp4; the two are called by different formats, so either
   * can be changed without affecting the other.
   */
  public final void populateSizesDefault()
  {
    videoSizes.add(context.getString(R.string.sameasoriginal));
    videoSizes.add("96P");
    videoSizes.add("144P");
    videoSizes.add("176P");
    videoSizes.add("240P");
    videoSizes.add("280P");
    videoSizes.add("320P");
    videoSizes.add("360P");
    videoSizes.add("400P");
    videoSizes.add("480P");
    videoSizes.add("640P");
    videoSizes.add("720P");
    videoSizes.add("960P");
    videoSizes.add("1080P");
    videoSizes.add("1520P");
    videoSizes.add("2160P");
  }

  /**
   * Appends same-as-original, Mono and Stereo; the MPEG-2 branch adds only the last two itself.
   */
  public final void populateChannelModes()
  {
    audioChannelModes.add(context.getString(R.string.sameasoriginal));
    audioChannelModes.add("Mono");
    audioChannelModes.add("Stereo");
  }

  /**
   * Appends same-as-original and eight rates from 11025 to 48000; the FLV, MPEG, PS3 and DVD
   * branches add narrower lists directly.
   */
  public final void populateSampleRates()
  {
    sampleRates.add(context.getString(R.string.sameasoriginal));
    sampleRates.add("11025");
    sampleRates.add("12000");
    sampleRates.add("16000");
    sampleRates.add("22050");
    sampleRates.add("24000");
    sampleRates.add("32000");
    sampleRates.add("44100");
    sampleRates.add("48000");
  }

  /**
   * Clears every option list except formatNames, then refills them and sets the default fields
   * from the first branch whose localized name equals formatName, ignoring case. init must have
   * run. An unmatched name leaves every list empty and every default field as it was, so callers
   * see the previous format's defaults with no choices.
   */
  public void applyFormat(String formatName)
  {

    // Clearing first keeps repeated calls from piling up entries, since the populate methods only
    // append.
    videoCodecs.clear();
    audioCodecs.clear();
    videoSizes.clear();
    aspectRatios.clear();
    frameRates.clear();
    sampleRates.clear();
    audioChannelModes.clear();
    audioBitrates.clear();
    qualityRanges.clear();

    // Each test calls context.getString again, so matching follows the current locale just like
    // getExtension.
    if (formatName.compareToIgnoreCase(context.getString(R.string.format_Avi)) == 0)
      {
      // AVI - Audio Video Interleave - MS Video -
      // Video Codecs  DIVX,DIVX5, H.263, H.264, H.265, MPEG-4, MSMpeg4V1, MSMpeg4V2, // Not WMV9.
      // Audio Codecs MP2, MP3, AAC, AC3
      videoCodecs.add("DIVX");
      videoCodecs.add("DIVX5");
      videoCodecs.add("H.263");
      videoCodecs.add("H.264");
      videoCodecs.add("H.265");
      videoCodecs.add("MPEG-4");
      videoCodecs.add("MS-Mpeg4-V1");
      videoCodecs.add("MS-Mpeg4-V2");

      audioCodecs.add("AC3");
      audioCodecs.add("MP2");
      audioCodecs.add("MP3");
      audioCodecs.add("AAC");

      populateSizesDefault();
      populateAspectRatios();
      populateFrameRates();

      // AVI defaults to the last listed video codec, MS-Mpeg4-V2, with MP3 audio at 240P, starting
      // at 1152 under a 20000 ceiling.
      videoCodec = "MS-Mpeg4-V2";
      audioCodec = "MP3";
      videoSize = "240P";
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 1152;
      maxBitrate = 20000;
      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "128";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_html5_webm)) == 0) // html5_webm
      {
      // WEBM: VP9 video, OGG audio
      videoCodecs.add("VP9");
      audioCodecs.add("OGG");

      populateSizesDefault();
      populateAspectRatios();
      populateFrameRates();
      videoCodec = "VP9";
      audioCodec = "OGG";
      videoSize = "240P";
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 512;
      maxBitrate = 4096;
      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      // WEBM forces Stereo rather than same-as-original; that value is in the channel list
      // populated just above.
      audioChannels = "Stereo";
      populateAudioBitrates();
      audioBitrateValue = "96";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_Asf)) == 0) // ASF .asf
      {
      // Video Codecs:  MPEG-4-V1, MPEG-4-V2, WMV7, WMV8
      // Audio  Codecs: MP3, WMA


      videoCodecs.add("MS-Mpeg4-V1");
      videoCodecs.add("MS-Mpeg4-V2");
      videoCodecs.add("WMV7");
      videoCodecs.add("WMV8");

      audioCodecs.add("MP3");
      audioCodecs.add("WMA");

      populateSizesDefault();
      populateAspectRatios();
      populateFrameRates();

      // ASF defaults to WMV7 with WMA and has a lower ceiling of 4096 than AVI.
      videoCodec = "WMV7";
      audioCodec = "WMA";
      videoSize = "240P";
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 768;
      maxBitrate = 4096;
      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "64";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_flv)) == 0) // FLV *.flv
      {
      videoCodecs.add("FLV");

      audioCodecs.add("MP3");

      populateSizesDefault();
      populateAspectRatios();
      populateFrameRates();

      videoSize = "240P";
      videoCodec = "FLV";
      audioCodec = "MP3";
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 288;
      maxBitrate = 2048;

      // FLV offers only three sample rates and no same-as-original choice, and its default of
      // 22050 is one of those three.
      sampleRates.add("11025");
      sampleRates.add("22050");
      sampleRates.add("44100");
      audioSampleRate = "22050";
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "64";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_ipad)) == 0)
      {
      videoCodecs.add("MPEG-4");
      videoCodecs.add("H.264");
      audioCodecs.add("AAC");
      videoCodec = "MPEG-4";
      audioCodec = "AAC";
      populateSizesDefault();
      // iPad and iPod use a four-entry aspect list with no same-as-original choice.
      aspectRatios.add("2:1");
      aspectRatios.add("4:3");
      aspectRatios.add("12:5");
      aspectRatios.add("16:9");
      populateFrameRates();
      populateSampleRates();

      videoSize = "480P";
      frameRate = context.getString(R.string.sameasoriginal);
      // iPad is the only format whose default video bitrate equals its ceiling, both 2500.
      videoBitrate = 2500;
      maxBitrate = 2500;
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "160";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_ipod)) == 0) // MPEG-4 iPOD
      {
      videoCodecs.add("MPEG-4");
      videoCodecs.add("H.264");
      audioCodecs.add("AAC");
      videoCodec = "MPEG-4";
      audioCodec = "AAC";
      populateSizesDefault();
      aspectRatios.add("2:1");
      aspectRatios.add("4:3");
      aspectRatios.add("12:5");
      aspectRatios.add("16:9");
      populateFrameRates();
      populateSampleRates();

      videoSize = "240P";
      frameRate = context.getString(R.string.sameasoriginal);
      // iPod keeps iPad's lists but starts lower, at 765 and 240P under a 2048 ceiling.
      videoBitrate = 765;
      maxBitrate = 2048;
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "64";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_mpeg1)) == 0) // MPEG-1
      {
      videoCodecs.add("MPEG-1");

      audioCodecs.add("MP2");
      audioCodecs.add("MP3");

      videoCodec = "MPEG-1";
      audioCodec = "MP2";

      populateSizesDefault();
      populateAspectRatios();
      videoSize = "480P";
      // MPEG-1 replaces the full frame-rate list with three rates and defaults to 25, so no
      // same-as-original choice is offered.
      frameRates.add("23.976");
      frameRates.add("25");
      frameRates.add("29.97");
      frameRate = "25";
      videoBitrate = 1152;
      maxBitrate = 20000;

      // Six sample rates from 16000 to 48000 are offered, with 44100 as the default.
      sampleRates.add("16000");
      sampleRates.add("22050");
      sampleRates.add("24000");
      sampleRates.add("32000");
      sampleRates.add("44100");
      sampleRates.add("48000");
      audioSampleRate = "44100";
      populateChannelModes();
      audioChannels = "Stereo";
      populateAudioBitrates();
      // These values go after the thirteen shared entries; the default 224 is one of the shared
      // ones.
      audioBitrates.add("320");
      audioBitrates.add("384");
      audioBitrateValue = "224";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_mpeg2)) == 0) // MPEG-2
      {
      videoCodecs.add("MPEG-2");

      audioCodecs.add("AC3");
      audioCodecs.add("MP2");
      audioCodecs.add("MP3");

      videoCodec = "MPEG-2";
      audioCodec = "MP2";

      populateSizesDefault();
      populateAspectRatios();

      videoSize = "480P";
      // Only 25 and 29.97 are offered, with 25 as the default.
      frameRates.add("25");
      frameRates.add("29.97");
      frameRate = "25";
      videoBitrate = 2496;
      maxBitrate = 20000;

      sampleRates.add("16000");
      sampleRates.add("22050");
      sampleRates.add("24000");
      sampleRates.add("32000");
      sampleRates.add("44100");
      sampleRates.add("48000");
      audioSampleRate = "44100";
      // Channel modes are added directly without same-as-original, so the default Stereo is one of
      // just two choices.
      audioChannelModes.add("Mono");
      audioChannelModes.add("Stereo");
      audioChannels = "Stereo";
      populateAudioBitrates();
      audioBitrates.add("320");
      audioBitrates.add("384");
      audioBitrateValue = "224";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_MP4_Low_quality)) == 0) // MP4
      {
      videoCodecs.add("MPEG-4");

      audioCodecs.add("AAC");

      videoCodec = "MPEG-4";
      audioCodec = "AAC";

      // The three MP4 presets differ only in default size, video bitrate and audio bitrate:
      // 240P/750/64, 480P/1200/96 and 720P/2000/128, all under a 10000 ceiling.
      populateSizesMp4();
      populateAspectRatios();
      videoSize = "240P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 750;
      maxBitrate = 10000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "64";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_MP4_Medium_quality)) == 0) // MP4
      {
      videoCodecs.add("MPEG-4");

      audioCodecs.add("AAC");

      videoCodec = "MPEG-4";
      audioCodec = "AAC";

      populateSizesMp4();
      populateAspectRatios();
      videoSize = "480P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 1200;
      maxBitrate = 10000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "96";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_MP4_High_quality)) == 0) // MP4
      {
      videoCodecs.add("MPEG-4");

      audioCodecs.add("AAC");

      videoCodec = "MPEG-4";
      audioCodec = "AAC";

      populateSizesMp4();
      populateAspectRatios();
      videoSize = "720P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 2000;
      maxBitrate = 10000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "128";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_h264_Low_quality)) == 0) // h264
      {
      // max bitrate 20000k

      videoCodecs.add("H.264");

      audioCodecs.add("AAC");

      // The three H.264 presets share a 20000 ceiling and differ in size and bitrates:
      // 480P/1600/64, 720P/2000/96 and 1080P/2500/192.
      videoCodec = "H.264";
      audioCodec = "AAC";

      populateSizesMp4();
      populateAspectRatios();
      videoSize = "480P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 1600;
      maxBitrate = 20000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "64";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_h264_medium_quality)) == 0) // h264
      {
      videoCodecs.add("H.264");

      audioCodecs.add("AAC");

      videoCodec = "H.264";
      audioCodec = "AAC";

      populateSizesMp4();
      populateAspectRatios();
      videoSize = "720P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 2000;
      maxBitrate = 20000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "96";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_h264_high_quality)) == 0) // h264
      {
      videoCodecs.add("H.264");

      audioCodecs.add("AAC");

      videoCodec = "H.264";
      audioCodec = "AAC";

      populateSizesMp4();
      populateAspectRatios();
      videoSize = "1080P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 2500;
      maxBitrate = 20000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "192";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_h265_high_quality)) == 0) // h265
      {
      // Same layout as the H.264 high preset at 1080P with 192 audio, but with H.265 as the only
      // video codec and a default of 3000.
      videoCodecs.add("H.265");

      audioCodecs.add("AAC");

      videoCodec = "H.265";
      audioCodec = "AAC";

      populateSizesMp4();
      populateAspectRatios();
      videoSize = "1080P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 3000;
      maxBitrate = 20000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "192";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_mp4)) == 0) // mp4
      {
      // The general MP4 entry offers five video codecs with H.264 as the default, unlike the
      // single-codec presets above.
      videoCodecs.add("DIVX");
      videoCodecs.add("DIVX5");
      videoCodecs.add("MPEG-4");
      videoCodecs.add("H.264");
      videoCodecs.add("H.265");

      audioCodecs.add("AAC");

      videoCodec = "H.264";
      audioCodec = "AAC";

      populateSizesDefault();
      populateAspectRatios();
      videoSize = "240P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 1500;
      maxBitrate = 20000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "64";
      populateQualityRanges();


      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_ps3)) == 0) // PS3
      {
      // aspect ratios 3:2 4:3 5:4 12:5 16:9

      videoCodecs.add("H.264");

      audioCodecs.add("AAC");

      videoCodec = "H.264";
      audioCodec = "AAC";

      populateSizesDefault();
      aspectRatios.add("3:2");
      aspectRatios.add("4:3");
      aspectRatios.add("5:4");
      aspectRatios.add("12:5");
      aspectRatios.add("16:9");

      videoSize = "480P";
      // A single frame rate, 29.97, is both offered and chosen.
      frameRates.add("29.97");
      frameRate = "29.97";
      // The default of 2016 sits just under this format's 2048 ceiling.
      videoBitrate = 2016;
      maxBitrate = 2048;

      sampleRates.add("22050");
      sampleRates.add("24000");
      sampleRates.add("44100");
      sampleRates.add("48000");
      audioSampleRate = "44100";
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "128";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_DVD_ntsc)) == 0) // DVD(NTSC)
      {
      videoCodecs.add("MPEG-1");
      videoCodecs.add("MPEG-2");
      audioCodecs.add("AC3");
      audioCodecs.add("MP2");
      videoCodec = "MPEG-2";
      audioCodec = "AC3";
      populateAspectRatios();
      // NTSC DVD offers only 480P, so the size list has no same-as-original entry.
      videoSizes.add("480P");
      videoSize = "480P";
      frameRates.add("25");
      frameRates.add("29.97");
      frameRate = "29.97";
      videoBitrate = 3000;
      maxBitrate = 9000;
      sampleRates.add("48000");
      audioSampleRate = "48000";
      populateChannelModes();
      audioChannels = "Stereo";
      populateAudioBitrates();
      // The appended values include 448, the default, which the shared list of thirteen lacks.
      audioBitrates.add("320");
      audioBitrates.add("384");
      audioBitrates.add("448");
      audioBitrateValue = "448";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_DVD_pal)) == 0) // DVD(PAL)
      {
      videoCodecs.add("MPEG-1");
      videoCodecs.add("MPEG-2");
      audioCodecs.add("AC3");
      audioCodecs.add("MP2");
      videoCodec = "MPEG-2";
      audioCodec = "AC3";
      populateAspectRatios();

      // PAL DVD lists Custom and 576P; the default 576P comes from this branch's own list, since
      // neither shared size list contains it.
      videoSize = "576P";
      videoSizes.add("Custom");
      videoSizes.add("576P");
      frameRates.add("25");
      frameRates.add("29.97");
      // PAL defaults to 25 where NTSC defaults to 29.97; the audio settings match.
      frameRate = "25";
      videoBitrate = 3000;
      maxBitrate = 9000;
      sampleRates.add("48000");
      audioSampleRate = "48000";
      populateChannelModes();
      audioChannels = "Stereo";
      populateAudioBitrates();
      audioBitrates.add("320");
      audioBitrates.add("384");
      audioBitrates.add("448");
      audioBitrateValue = "448";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_wmv)) == 0) // wmv
      {
      videoCodecs.add("MS-Mpeg4-V1");
      videoCodecs.add("MS-Mpeg4-V2");
      videoCodecs.add("WMV7");
      videoCodecs.add("WMV8");

      audioCodecs.add("MP3");
      audioCodecs.add("WMA");

      // WMV offers ASF's codec lists but defaults to WMV8 and allows up to 20000.
      videoCodec = "WMV8";
      audioCodec = "WMA";

      populateSizesDefault();
      populateAspectRatios();
      videoSize = "240P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      videoBitrate = 768;
      maxBitrate = 20000;

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = context.getString(R.string.sameasoriginal);
      populateAudioBitrates();
      audioBitrateValue = "80";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_3g2)) == 0) // 3g2
      {
      videoCodecs.add("MPEG-4");
      videoCodecs.add("H.264");

      audioCodecs.add("AAC");

      // 3g2 offers only the four smallest sizes with no same-as-original entry, and defaults to
      // 144P.
      videoSizes.add("96P");
      videoSizes.add("144P");
      videoSizes.add("176P");
      videoSizes.add("240P");
      populateAspectRatios();
      videoCodec = "MPEG-4";
      audioCodec = "AAC";
      videoSize = "144P";
      populateFrameRates();
      frameRate = context.getString(R.string.sameasoriginal);
      // At 144 this is the lowest default video bitrate of any format.
      videoBitrate = 144;
      maxBitrate = 2048;

      populateSampleRates();
      audioSampleRate = "22050";
      populateChannelModes();
      audioChannels = "Stereo";
      populateAudioBitrates();
      audioBitrateValue = "48";
      populateQualityRanges();

      }
    else if (formatName.compareToIgnoreCase(context.getString(R.string.format_Audio_Only)) == 0) // Audio
      {
      // Audio Only fills only the audio lists; the video codec, size, aspect and frame-rate lists
      // stay empty after the clear.
      audioCodecs.add("AAC");
      audioCodecs.add("FLAC");
      audioCodecs.add("M4A");
      audioCodecs.add("MP3");
      audioCodecs.add("MP2");
      audioCodecs.add("OGG");
      audioCodecs.add("WMA");
      // videoCodec is blanked, but videoSize, frameRate, videoBitrate and maxBitrate are not
      // assigned here. They keep the previous format's values, or null and 0 if no format was
      // applied before.
      videoCodec = "";
      audioCodec = "MP3";

      populateSampleRates();
      audioSampleRate = context.getString(R.string.sameasoriginal);
      populateChannelModes();
      audioChannels = "Stereo";
      populateAudioBitrates();
      audioBitrateValue = "128";
      populateQualityRanges();

      }

  }

}
