/*
 * Adapter for the obfuscated ad request name `com.google.android.gms.ads.d_2`: an AdRequest
 * stand-in built by `f_2`.
 */
package com.google.android.gms.ads;

public class d_2 extends AdRequest {
    d_2() {
    }
}
