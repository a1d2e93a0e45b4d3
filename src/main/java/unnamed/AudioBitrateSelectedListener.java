/*
 * Handles selection on an audio bitrate spinner in one of two modes, fixed by which constructor
 * ran. With an extractMP3Activity it stores the selected position in the activity's bitrateIndex.
 * With an optionconvert owner it refreshes the size estimate and blocks the premium-only bitrates.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dralatro.anyvideoconvg.optionconvert;
import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

public class AudioBitrateSelectedListener implements AdapterView.OnItemSelectedListener {
  public final extractMP3Activity activity;
  public final Spinner spinner;
  public final optionconvert owner;

  /**
   * The owner stays null here, which sends every selection to the branch that records the index.
   */
  public AudioBitrateSelectedListener(extractMP3Activity activity, Spinner spinner) {
    this.activity = activity;
    this.spinner = spinner;
    this.owner = null;
  }

  /**
   * optionconvert's form: refreshes the size estimate and, for a user who is not premium, pulls
   * 192, 224, 256 and 320 back to index 7 ("128") and shows the premium dialog.
   */
  public AudioBitrateSelectedListener(optionconvert owner) {
    this.activity = null;
    this.spinner = null;
    this.owner = owner;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent,
                             View view, int pos, long id) {
    if (owner != null) {
      String audioBitrate = owner.audioBitrateSpinner.getSelectedItem().toString();
      owner.updateSizeInfo();
      // compareTo returning 0 means exact, case-sensitive string equality with one of the four
      // values.
      if (!OutputPaths.isPremium && (audioBitrate.compareTo("192") == 0 || audioBitrate.compareTo("224") == 0
              || audioBitrate.compareTo("256") == 0 || audioBitrate.compareTo("320") == 0)) {
        // If this setSelection calls the listener again and index 7 holds none of the four values,
        // that second pass only refreshes the estimate.
        owner.audioBitrateSpinner.setSelection(7);
        owner.updateSizeInfo();
        owner.showPremiumDialog();
      }
      // Returning here keeps the owner form out of the code below, where activity and spinner are
      // null.
      return;
    }
    activity.bitrateIndex = spinner.getSelectedItemPosition();
    Log.d("==== AUDIO BITRATE ===", String.valueOf(activity.bitrateIndex));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
