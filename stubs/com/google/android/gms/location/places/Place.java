/*
 * Stand-in for Play services' Place (Play services are not part of this build).
 */
package com.google.android.gms.location.places;

public interface Place {
    /** The place's name. */
    CharSequence getName();
}
