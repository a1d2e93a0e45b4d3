package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dralatro.anyvideoconvg.optionzip;

/**
 * Refreshes the size estimate on each audio bitrate pick. While OutputPaths.isPremium is false, a
 * pick of 192, 224, 256 or 320 is pulled back to index 7 and a dialog is shown.
 */
public class BitrateSelectionListener implements AdapterView.OnItemSelectedListener
  {

  public final optionzip owner;

  public BitrateSelectionListener(optionzip owner)
    {
    this.owner = owner;
    }

  public void onItemSelected(@SuppressWarnings("unused") AdapterView<?> parent,
                             @SuppressWarnings("unused") View view,
                             @SuppressWarnings("unused") int pos,
                             @SuppressWarnings("unused") long id)
    {
    String audioBitrate = this.owner.audioBitrateSpinner.getSelectedItem().toString();
    // The estimate is refreshed before the check, so it first reflects the value actually picked.
    this.owner.updateSizeEstimate();

    if (!OutputPaths.isPremium)
      {
      // bitrates of 192 and above are reset to index 7 unless premium

      if (audioBitrate.compareTo("192") == 0)
        {
        // Re-selecting calls this listener again with the new item. Index 7 is "128" in
        // FormatOptions.populateAudioBitrates, which is outside the checked set, so the reset does
        // not repeat.
        owner.audioBitrateSpinner.setSelection(7);
        owner.updateSizeEstimate();

        owner.showPremiumDialog();

        }
      else if (audioBitrate.compareTo("224") == 0)
        {
        owner.audioBitrateSpinner.setSelection(7);
        owner.updateSizeEstimate();

        owner.showPremiumDialog();

        }
      else if (audioBitrate.compareTo("256") == 0)
        {
        owner.audioBitrateSpinner.setSelection(7);
        owner.updateSizeEstimate();

        owner.showPremiumDialog();

        }
      else if (audioBitrate.compareTo("320") == 0)
        {
        owner.audioBitrateSpinner.setSelection(7);
        owner.updateSizeEstimate();

        owner.showPremiumDialog();

        }
      }
    }

  public void onNothingSelected(@SuppressWarnings("unused") AdapterView<?> parent)
    {
    }

  }
