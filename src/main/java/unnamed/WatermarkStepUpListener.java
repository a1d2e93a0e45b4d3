/*
 * Click handler that moves the watermark remover one frame-second forward and reruns
 * removeWatermark on the same file at that new second.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.trimvideo.watermarkRemoverActivity;

public class WatermarkStepUpListener implements View.OnClickListener{
    public final watermarkRemoverActivity activity;

    public WatermarkStepUpListener(watermarkRemoverActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
                // The increment comes first, so the call below sees the new second.
                activity.frameSecond++;
                activity.removeWatermark(activity.filePath,activity.frameSecond);
    }
}
