package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

public class AudioBitrateSelectedListener implements AdapterView.OnItemSelectedListener {
  public final extractMP3Activity activity;
  public final Spinner spinner;

  public AudioBitrateSelectedListener(extractMP3Activity activity, Spinner spinner) {
    this.activity = activity;
    this.spinner = spinner;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent,
                             View view, int pos, long id) {
    // Stores the spinner's position, not a bitrate value. It is read from the spinner rather than
    // from pos.
    activity.bitrateIndex = spinner.getSelectedItemPosition();
    Log.d("==== AUDIO BITRATE ===", String.valueOf(activity.bitrateIndex));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
