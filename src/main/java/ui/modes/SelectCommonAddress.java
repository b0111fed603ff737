/*
 * A saved address made of an int type, a title, and longitude and latitude as doubles, all
 * read-only.
 */
package ui.modes;

public class SelectCommonAddress {
    private int addresstype;
    private String addresstitle;
    private double lon;
    private double lat;

    public int getAddresstype() {
        return addresstype;
    }

    public String getAddresstitle() {
        return addresstitle;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }
}
