/*
 * One ride in a trip list, with every value a read-only string; bikenumber, fee, starttime,
 * endtime and distance match the names of the extras that ItineraryDetailsActivity displays.
 */
package ui.modes;

public class Mytrip {
    private String id;
    private String bikenumber;
    private String fee;
    private String starttime;
    private String endtime;
    private String distance;

    public String getId() {
        return id;
    }

    public String getBikenumber() {
        return bikenumber;
    }

    public String getFee() {
        return fee;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getDistance() {
        return distance;
    }
}
