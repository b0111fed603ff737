/*
 * A mutable holder for a title, a snippet and a coordinate; every field has a getter and a setter,
 * so an entry can be built field by field and read back. Latitude and longitude are doubles that
 * default to 0.0, so an entry never given coordinates reads as 0,0.
 */
package ui.modes;

// 搜索历史里的一条地点（以 JSON 存在 UserManager）
public class LocationInfo {
    private String locationTitle;
    private String locationSnippet;
    private double locationLatitude;
    private double locationLongitude;

    public String getLocationTitle() {
        return locationTitle;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public String getLocationSnippet() {
        return locationSnippet;
    }

    public void setLocationSnippet(String locationSnippet) {
        this.locationSnippet = locationSnippet;
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }
}
