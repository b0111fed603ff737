// Stand-in for Google Play Services (not served): a place found from an android.location.Address.
package com.google.android.gms.location.places;

public final class Place {
    private final String id;
    private final String name;

    Place(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }
}
