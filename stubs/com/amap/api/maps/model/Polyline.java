// Stand-in for the AMap 3D map SDK (not served): a drawn line, removable from its map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> map;
    private final List<LatLng> points;

    public Polyline(Collection<Polyline> map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }
}
