/*
 * Reacts to a change on the output-size spinner of the optionconvert screen by setting the
 * textVideoSize label to the resolution the conversion will use. A user who is not premium is
 * first turned away from the larger sizes. Otherwise the label comes from one of three sources:
 * the source's own resolution, a fixed DVD frame size for the two DVD presets, or
 * computeOutputSize applied to the source resolution and the chosen size.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.dralatro.anyvideoconvg.optionconvert;

public class ResolutionSelectedListener implements AdapterView.OnItemSelectedListener {
  public final optionconvert activity;

  public ResolutionSelectedListener(optionconvert activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent,
                             View view, int pos, long id) {
    // The premium checks below compare this text with exact, case-sensitive equality, so the
    // spinner entries must match those strings character for character to be blocked.
    String videosize = activity.videoSizeSpinner.getSelectedItem().toString();

    // While the user is not premium, choosing any size listed below resets the spinner to
    // position 10 and shows the premium dialog. The size text is then left unchanged.
    if (!OutputPaths.isPremium) {
      if (videosize.compareTo("1080P") == 0) {
        activity.videoSizeSpinner.setSelection(10);
        activity.showPremiumDialog();

        return;
      } else if (videosize.compareTo("960P") == 0) {
        activity.videoSizeSpinner.setSelection(10);
        activity.showPremiumDialog();

        return;

      } else if (videosize.compareTo("720P") == 0) {
        activity.videoSizeSpinner.setSelection(10);
        activity.showPremiumDialog();

        return;

      } else if (videosize.compareTo("1520P") == 0) {
        activity.videoSizeSpinner.setSelection(10);
        activity.showPremiumDialog();

        return;

      } else if (videosize.compareTo("2160P") == 0) {
        activity.videoSizeSpinner.setSelection(10);
        activity.showPremiumDialog();

        return;
      } else if (videosize.compareTo("2.7K") == 0) {
        activity.videoSizeSpinner.setSelection(10);
        activity.showPremiumDialog();

        return;

      } else if (videosize.compareTo("4K") == 0) {
        activity.videoSizeSpinner.setSelection(10);
        activity.showPremiumDialog();
        return;
      }
    }

    // The "same as original" entry is matched ignoring case. With no mediaInfo, the label falls
    // back to 568x320.
    if (videosize.compareToIgnoreCase(activity.getString(R.string.sameasoriginal)) == 0) {
      if (activity.mediaInfo != null) {
        ((TextView) activity.findViewById(R.id.textVideoSize)).setText(activity.mediaInfo.getResolution());
      } else {

        ((TextView) activity.findViewById(R.id.textVideoSize)).setText("568x320");
      }
      return;

    } else {
      String presetformat = activity.presetSpinner.getSelectedItem().toString();

      // The DVD presets take priority over the chosen size: PAL always shows 720x576 and NTSC
      // shows 720x480, whatever videosize holds.
      if (presetformat.compareToIgnoreCase(activity.getString(R.string.format_DVD_pal)) == 0) {
        ((TextView) activity.findViewById(R.id.textVideoSize)).setText("720x576");
        return;

      } else if (presetformat.compareToIgnoreCase(activity.getString(R.string.format_DVD_ntsc)) == 0) {
        ((TextView) activity.findViewById(R.id.textVideoSize)).setText("720x480");
        return;

      } else {

        String outresolution;
        if (activity.mediaInfo != null) {
          outresolution = activity.mediaInfo.getResolution();
          // An empty resolution string, like a null mediaInfo, falls back to 1280x720 as the
          // source size, so computeOutputSize never receives an empty source.
          if (outresolution.length() > 0)
            outresolution = activity.computeOutputSize(outresolution, videosize);
          else
            outresolution = activity.computeOutputSize("1280x720", videosize);

        } else
          outresolution = activity.computeOutputSize("1280x720", videosize);

        ((TextView) activity.findViewById(R.id.textVideoSize)).setText(outresolution);
        return;
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
