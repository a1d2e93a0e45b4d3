/*
 * Reacts to a new choice in the video size spinner. For users without premium, any of eight high
 * resolutions is refused by moving the selection to index 9 and showing the premium dialog.
 * Otherwise the textVideoSize label shows the expected output size: either the source resolution
 * or one computed from it and the chosen label.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.dralatro.anyvideoconvg.optionzip;

public class VideoResolutionListener implements AdapterView.OnItemSelectedListener {
    public final optionzip activity;
    public VideoResolutionListener(optionzip paramOptionzip) {
        this.activity = paramOptionzip;
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The label is read from the spinner itself rather than from the callback's position
        // argument.
        String vs = activity.videoSizeSpinner.getSelectedItem().toString();

        // Labels are matched exactly and case-sensitively; after a refusal the method returns, so
        // the label is not updated for the refused choice.
        if (OutputPaths.isPremium == false) {
            if (vs.compareTo("1080P") == 0) {
                // This pattern repeats in all eight branches; only the matched label differs.
                activity.videoSizeSpinner.setSelection(9);
                activity.showPremiumDialog();
                return;
            }
            else if (vs.compareTo("960P") == 0) {

                activity.videoSizeSpinner.setSelection(9);
                activity.showPremiumDialog();
                return;
            }
            else if (vs.compareTo("720P") == 0) {

                activity.videoSizeSpinner.setSelection(9);
                activity.showPremiumDialog();
                return;
            }
            else if (vs.compareTo("640P") == 0) {

                activity.videoSizeSpinner.setSelection(9);
                activity.showPremiumDialog();
                return;
            }
            else if (vs.compareTo("2.7K") == 0) {

                activity.videoSizeSpinner.setSelection(9);
                activity.showPremiumDialog();
                return;
            }
            else if (vs.compareTo("1520P") == 0) {

                activity.videoSizeSpinner.setSelection(9);
                activity.showPremiumDialog();
                return;
            }
            else if (vs.compareTo("2160P") == 0) {

                activity.videoSizeSpinner.setSelection(9);
                activity.showPremiumDialog();
                return;
            }
            else if (vs.compareTo("4K") == 0) {

                activity.videoSizeSpinner.setSelection(9);
                activity.showPremiumDialog();
                return;
            }
        }

        // The "same as original" label is compared ignoring case; without metadata, 568x320 is
        // shown.
        if (vs.compareToIgnoreCase(activity.getString(R.string.sameasoriginal)) == 0) {
            if (activity.metadata != null) {
                ((TextView)activity.findViewById(R.id.textVideoSize)).setText(activity.metadata.getResolution());
            }
            else {
                ((TextView)activity.findViewById(R.id.textVideoSize)).setText("568x320");
            }
        }
        else {
            String outputR = "";
            if (activity.metadata != null) {
                String metadataResolution = activity.metadata.getResolution();

                // An empty source resolution or missing metadata falls back to 1280x720 as the
                // base for computeVideoSize.
                if (metadataResolution.length() > 0) {
                    outputR = optionzip.computeVideoSize(activity, metadataResolution, vs);
                }
                else {
                    outputR = optionzip.computeVideoSize(activity, "1280x720", vs);
                }
            }
            else {
                outputR = optionzip.computeVideoSize(activity, "1280x720", vs);
            }

            ((TextView)activity.findViewById(R.id.textVideoSize)).setText(outputR);
        }

    }

    /**
     * When nothing is selected, the label keeps its current text.
     */
    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
