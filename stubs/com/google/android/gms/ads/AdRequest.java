/*
 * Stand-in for Google Mobile Ads' AdRequest (the ad service is not part of this build).
 */
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    /** Builds requests. */
    public static final class Builder {
        /** Returns a new request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
