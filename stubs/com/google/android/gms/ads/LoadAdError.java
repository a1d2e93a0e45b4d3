/*
 * Stand-in for the Mobile Ads SDK's load error, the only answer an ad load gets here.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
