package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point, an ad service that is not rebuilt here: starting it does
 * nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
