/*
 * An amount and a type, both ints, exposed through getters only.
 */
package ui.modes;

public class RechargeAmountWX {
    private int money;
    private int type;

    public int getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }
}
