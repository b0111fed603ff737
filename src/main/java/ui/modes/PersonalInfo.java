/*
 * A read-only profile snapshot obtained from UserManager. TotalStrokeActivity parses distance and
 * totaltime as numbers, and UpdataNickNameActivity uses userid, token and nickname. Number-like
 * values are split between ints (authentication, credit, cash) and strings (distance, totaltime,
 * balance), so the string ones must be parsed before any arithmetic.
 */
package ui.modes;

public class PersonalInfo {
    private int userid;
    private String token;
    private String headportrait;
    private String nickname;
    private String username;
    private String phonenumber;
    private String trade;
    private String company;
    private int authentication;
    private int credit;
    /**
     * Must hold a parseable number, because TotalStrokeActivity divides it by 1000 for display.
     */
    private String distance;
    private String totaltime;
    private int cash;
    private String balance;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getTrade() {
        return trade;
    }

    public String getCompany() {
        return company;
    }

    public int getAuthentication() {
        return authentication;
    }

    public int getCredit() {
        return credit;
    }

    public String getDistance() {
        return distance;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public int getCash() {
        return cash;
    }

    public String getBalance() {
        return balance;
    }
}
