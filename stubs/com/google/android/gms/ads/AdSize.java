/*
 * Stand-in for Google Mobile Ads' AdSize (the ad service is not part of this build).
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard banner size. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
