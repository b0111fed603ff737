// Stand-in for Google Play Services (not served): autocomplete asks android.location.Geocoder; places found are kept by id.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoDataApi {
    private static final int MAX_RESULTS = 5;
    private final Map<String, Place> places = new HashMap<>();

    GeoDataApi() {
    }

    // bounds 只是偏好，不做过滤
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                  LatLngBounds bounds, AutocompleteFilter filter) {
        final PendingResult<AutocompletePredictionBuffer> pending = new PendingResult<>();
        new Geocoder(client.getContext()).getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                for (Address a : addresses) {
                    String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    String name = a.getFeatureName() != null ? a.getFeatureName() : line;
                    // Ids here are built as name@lat,lon, while Play Services uses its own place
                    // ids.
                    Place place = new Place(name + "@" + a.getLatitude() + "," + a.getLongitude(), name);
                    synchronized (places) {
                        places.put(place.getId(), place);
                    }
                    predictions.add(new AutocompletePrediction(place.getId(),
                            line == null || line.equals(name) ? name : name + ", " + line));
                }
                pending.setResult(new AutocompletePredictionBuffer(new Status(0, null), predictions));
            }

            @Override
            public void onError(String errorMessage) {
                pending.setResult(new AutocompletePredictionBuffer(new Status(7, errorMessage), // NETWORK_ERROR
                        new ArrayList<AutocompletePrediction>()));
            }
        });
        return pending;
    }

    /**
     * Unlike Play Services, which looks ids up on its servers, this stub finds only places made by
     * an earlier autocomplete call on this instance. Unknown ids are skipped, and if none is found
     * the status is 13.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        synchronized (places) {
            for (String id : placeIds) {
                if (places.containsKey(id)) {
                    found.add(places.get(id));
                }
            }
        }
        Status status = found.isEmpty() ? new Status(13, "place not found") : new Status(0, null); // 13: ERROR
        PendingResult<PlaceBuffer> pending = new PendingResult<>();
        pending.setResult(new PlaceBuffer(status, found));
        return pending;
    }
}
