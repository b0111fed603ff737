// Stand-in for the AMap 3D map SDK (not served): a drawn marker, removable from its map.
package com.amap.api.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> map;
    private final String title;
    private boolean visible = true;

    public Marker(Collection<Marker> map, MarkerOptions options) {
        this.map = map;
        title = options.getTitle();
    }

    public void remove() {
        map.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }
}
