package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dralatro.anyvideoconvg.optionconvert;

/**
 * Fills every option list from the chosen preset and selects the preset's defaults. The lists
 * are the ones the option spinners' adapters already hold, so the adapters are only told to
 * refresh.
 */
public class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
  public final optionconvert activity;

  public PresetSelectedListener(optionconvert activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent,
                             View view, int pos, long id) {
    FormatOptions options = activity.presetOptions;
    options.applyFormat(activity.presetSpinner.getSelectedItem().toString());

    activity.videoCodecAdapter.notifyDataSetChanged();
    activity.videoSizeAdapter.notifyDataSetChanged();
    activity.videoFpsAdapter.notifyDataSetChanged();
    activity.audioCodecAdapter.notifyDataSetChanged();
    activity.audioFrequencyAdapter.notifyDataSetChanged();
    activity.audioChannelAdapter.notifyDataSetChanged();
    activity.audioBitrateAdapter.notifyDataSetChanged();

    select(activity.videoCodecSpinner, options.videoCodecs.indexOf(options.videoCodec));
    select(activity.videoFpsSpinner, options.frameRates.indexOf(options.frameRate));
    select(activity.audioCodecSpinner, options.audioCodecs.indexOf(options.audioCodec));
    select(activity.audioFrequencySpinner, options.sampleRates.indexOf(options.audioSampleRate));
    select(activity.audioChannelSpinner, options.audioChannelModes.indexOf(options.audioChannels));
    select(activity.audioBitrateSpinner, options.audioBitrates.indexOf(options.audioBitrateValue));

    // The size listener turns the size preset into "WxH" and holds the premium lock. It is also
    // run here, since the spinner stays silent when the new default has the old position.
    int size = options.videoSizes.indexOf(options.videoSize);
    if (size >= 0) {
      activity.videoSizeSpinner.setSelection(size);
      new ResolutionSelectedListener(activity).onItemSelected(parent, view, size, size);
    }

    // The maximum is set before the default so the default is not clipped to the old maximum.
    activity.bitrateSeekBar.setMax((int) options.maxBitrate);
    activity.bitrateSeekBar.setProgress((int) options.videoBitrate);
    activity.updateSizeInfo();
  }

  public static void select(Spinner spinner, int position) {
    if (position >= 0) spinner.setSelection(position);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
