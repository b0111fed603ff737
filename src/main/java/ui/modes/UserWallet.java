/*
 * Wallet balance and cash amounts, kept as strings with getters only.
 */
package ui.modes;

public class UserWallet {
    private String balance;
    private String cash;

    public String getBalance() {
        return balance;
    }

    public String getCash() {
        return cash;
    }
}
