/*
 * Stand-in for Play services' PlacePicker (Play services are not part of this build): like the
 * real one on a device without Play services, building the picker intent throws, so callers fall
 * back to typing the place.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public class PlacePicker {
    /** The picker never returns a result, so the place has no name. */
    public static Place getPlace(Intent data, Context context) {
        return () -> "";
    }

    /** Builds the picker intent. */
    public static class IntentBuilder {
        /** Always throws: Play services are not available. */
        public Intent build(Activity activity) throws Exception {
            throw new Exception("Google Play services are not available");
        }
    }
}
