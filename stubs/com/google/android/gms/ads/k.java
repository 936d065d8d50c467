/*
 * Adapter for the obfuscated interstitial name `com.google.android.gms.ads.k`, handing on to the
 * InterstitialAd stand-in.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class k extends InterstitialAd {
    public k(Context context) {
        super(context);
    }

    /** setAdUnitId. */
    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    /** loadAd. */
    public void a(d_2 adRequest) {
        loadAd(adRequest);
    }

    /** setAdListener. */
    public void a(a_2 adListener) {
        setAdListener(adListener);
    }

    /** isLoaded. */
    public boolean a() {
        return isLoaded();
    }

    /** show. */
    public void b() {
        show();
    }
}
