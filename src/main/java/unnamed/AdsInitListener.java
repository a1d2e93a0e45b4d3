package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dralatro.anyvideoconvg.optionconvert;

/**
 * Once the ads SDK is ready, asks for the interstitial that goConvert may show.
 */
public class AdsInitListener implements OnInitializationCompleteListener {
    public final optionconvert activity;

    public AdsInitListener(optionconvert activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        activity.loadInterstitialAd();
    }
}
