/*
 * A read-only pair of money and type strings, exposed through getters only.
 */
package ui.modes;

public class DepositBalance {
    private String money;
    private String type;

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }
}
