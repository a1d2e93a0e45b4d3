/*
 * Passes an interstitial ad load result on to a mediation listener. A failure is forwarded
 * unchanged. On a successful load the ad is stored on the adapter and given a full-screen content
 * callback built from the same adapter and listener, and only then is the load reported.
 */
package unnamed;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
   @VisibleForTesting
   public final AbstractAdViewAdapter adapter;
   @VisibleForTesting
   public final MediationInterstitialListener listener;

   public InterstitialLoadListener(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
      this.adapter = adapter;
      this.listener = listener;
   }

   @Override
   public final void onAdFailedToLoad(LoadAdError error) {
      this.listener.onAdFailedToLoad(this.adapter, error);
   }

   @Override
   public final void onAdLoaded(Object loaded) {
      // The loaded object is cast without a check, so anything other than an InterstitialAd throws
      // ClassCastException.
      InterstitialAd ad = (InterstitialAd)loaded;
      AbstractAdViewAdapter adViewAdapter = this.adapter;
      // The ad is saved on the adapter and its full-screen callback is attached before onAdLoaded
      // is called, so both are in place by the time the listener hears of the load.
      adViewAdapter.mInterstitialAd = ad;
      ad.setFullScreenContentCallback(new InterstitialContentCallback(adViewAdapter, this.listener));
      this.listener.onAdLoaded(this.adapter);
   }
}
