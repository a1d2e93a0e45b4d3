/*
 * Steps the crop screen's preview back one second and extracts that frame again. At second 0 the
 * value is clamped to 0, so a further tap re-extracts the first frame.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.trimvideo.cropActivity;

public class CropStepDownListener implements View.OnClickListener{
    public final cropActivity activity;

    public CropStepDownListener(cropActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.frameSecond--;
        if(activity.frameSecond < 0){
            activity.frameSecond = 0;
        }
        activity.extractFrame(activity.filePath,activity.frameSecond);
    }
}
