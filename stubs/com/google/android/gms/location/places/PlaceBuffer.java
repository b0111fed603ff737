// Stand-in for Google Play Services (not served).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBuffer extends AbstractDataBuffer<Place> {
    PlaceBuffer(Status status, List<Place> places) {
        super(status, places);
    }

    /**
     * Always null here, whereas the Places API returns the buffer's attributions.
     */
    public CharSequence getAttributions() {
        return null;
    }
}
