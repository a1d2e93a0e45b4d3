/*
 * Stand-in for the Mobile Ads SDK's full-screen ad callback. No ad is ever shown, so nothing calls
 * it here.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
