/*
 * Stand-in for the Mobile Ads SDK's ad request: an empty request, since no ad is ever served.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
