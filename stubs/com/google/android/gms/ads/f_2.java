/*
 * Adapter for the obfuscated ad request builder name `com.google.android.gms.ads.f_2`
 * (AdRequest.Builder of the stand-in).
 */
package com.google.android.gms.ads;

public class f_2 {
    /** build. */
    public d_2 a() {
        return new d_2();
    }
}
