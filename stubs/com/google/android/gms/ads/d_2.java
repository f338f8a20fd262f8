package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request, which is not served under this name. It holds nothing.
 */
public class d_2 {
}
