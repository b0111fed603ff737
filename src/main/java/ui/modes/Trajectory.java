/*
 * One track point; ItineraryDetailsActivity turns each point into a LatLng for the route polyline.
 */
package ui.modes;

public class Trajectory {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
