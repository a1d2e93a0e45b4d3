package unnamed;

import android.widget.CompoundButton;

import com.dralatro.anyvideoconvg.trimvideo.cropActivity;

/**
 * Locks or frees the crop box's ratio. While it is free, optionconvert sizes the output from the
 * crop box itself.
 */
public class CropAspectRatioListener implements CompoundButton.OnCheckedChangeListener {
    public final cropActivity activity;

    public CropAspectRatioListener(cropActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.aspectLocked = isChecked;
        activity.cropView.setFixedAspectRatio(isChecked);
    }
}
