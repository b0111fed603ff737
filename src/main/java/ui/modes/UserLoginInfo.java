/*
 * Login credentials; ItineraryDetailsActivity takes userid and token from here to authenticate its
 * trajectory request.
 */
package ui.modes;

public class UserLoginInfo {
    private int userid;
    private String token;
    private int cash;
    private int usetype;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getCash() {
        return cash;
    }

    public int getUsetype() {
        return usetype;
    }
}
