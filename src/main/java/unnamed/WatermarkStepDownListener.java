/*
 * Moves the watermark screen's preview back one second per click and reruns removeWatermark on the
 * same file at the new time.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.trimvideo.watermarkRemoverActivity;

public class WatermarkStepDownListener implements View.OnClickListener{
    public final watermarkRemoverActivity activity;

    public WatermarkStepDownListener(watermarkRemoverActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
                activity.frameSecond--;
                // Clamps at zero: a click at second 0 drops to -1, is reset to 0, and processes
                // second 0 again.
                if(activity.frameSecond < 0){
                    activity.frameSecond = 0;
                }
                activity.removeWatermark(activity.filePath,activity.frameSecond);
    }
}
