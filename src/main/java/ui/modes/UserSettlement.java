/*
 * A settlement response made Serializable so it can go into a Bundle. BaseData is not
 * Serializable, so retCode and retDesc are not written and read back as 0 and null.
 */
package ui.modes;

import java.io.Serializable;

public class UserSettlement extends BaseData implements Serializable {
    private String price;
    private String distance;
    private long starttime;
    private long endtime;

    public String getPrice() {
        return price;
    }

    public String getDistance() {
        return distance;
    }

    public long getStarttime() {
        return starttime;
    }

    public long getEndtime() {
        return endtime;
    }
}
