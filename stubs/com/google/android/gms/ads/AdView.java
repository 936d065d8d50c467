/*
 * Stand-in for Google Mobile Ads' banner AdView (the ad service is not part of this build): an
 * empty view whose loadAd reports the banner loaded to its AdListener once the screen is set up,
 * as a banner that loads over the network would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** The size is not used by the stand-in. */
    public void setAdSize(AdSize adSize) {
    }

    /** The unit id is not used by the stand-in. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
