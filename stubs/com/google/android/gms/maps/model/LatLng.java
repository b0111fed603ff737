// Stand-in for Google Play Services (not served).
package com.google.android.gms.maps.model;

public final class LatLng {
    public LatLng(double latitude, double longitude) {
    }
}
