package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request builder, which is not served under this name.
 */
public class e {

    public d_2 a() {
        return new d_2();
    }
}
