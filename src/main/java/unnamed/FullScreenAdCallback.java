package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.dralatro.anyvideoconvg.optionconvert;

/**
 * goConvert shows a loaded interstitial instead of converting, so the conversion starts here once
 * the ad is closed or cannot be shown. The ad is used up either way.
 */
public class FullScreenAdCallback extends FullScreenContentCallback {
    public final optionconvert activity;

    public FullScreenAdCallback(optionconvert activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.interstitialAd = null;
        activity.startConversion();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        activity.interstitialAd = null;
        activity.startConversion();
    }
}
