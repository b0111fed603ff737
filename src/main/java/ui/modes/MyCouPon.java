/*
 * A coupon's amount and its validity start and end, all kept as strings with getters only.
 */
package ui.modes;

public class MyCouPon {
    private String money;
    private String starttime;
    private String endtime;

    public String getMoney() {
        return money;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }
}
