// Stand-in for Google Play Services (not served).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public LatLngBounds(LatLng southwest, LatLng northeast) {
    }
}
