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
                activity.counter = --activity.counter;
                if(activity.counter < 0){
                    activity.counter = 0;
                }
                activity.removeWatermark(activity.filePath,activity.counter);
    }
}
