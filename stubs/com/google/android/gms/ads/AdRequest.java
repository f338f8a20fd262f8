package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request, an ad service that is not rebuilt here. It holds nothing.
 */
public class AdRequest {

    /**
     * Stand-in for the ad SDK's ad request builder.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
