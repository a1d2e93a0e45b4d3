/*
 * Advances the crop screen's preview one second per click: it increments the activity's shared
 * frameSecond counter, then extracts the frame at that new time from the same file.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.trimvideo.cropActivity;

public class CropStepUpListener implements View.OnClickListener{
    public final cropActivity activity;

    public CropStepUpListener(cropActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.frameSecond++;
        activity.extractFrame(activity.filePath,activity.frameSecond);
    }
}
