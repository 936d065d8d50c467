/*
 * Stand-in for Google Mobile Ads' AdListener (the ad service is not part of this build).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when a shown ad is closed. */
    public void onAdClosed() {
    }

    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }
}
