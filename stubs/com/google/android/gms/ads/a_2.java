/*
 * Adapter for the obfuscated ad listener name `com.google.android.gms.ads.a_2`, handing on to the
 * AdListener stand-in.
 */
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
    @Override
    public void onAdClosed() {
        b();
    }

    /** onAdClosed. */
    public void b() {
        super.onAdClosed();
    }
}
