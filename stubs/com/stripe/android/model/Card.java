// Stand-in for Stripe's card model (the served aar needs unserved support libraries): number and CVC checks.
package com.stripe.android.model;

public class Card {
    private final String number;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.cvc = cvc;
    }

    /** 12 to 19 digits passing the Luhn check. */
    public boolean validateNumber() {
        if (number == null) {
            return false;
        }
        String digits = number.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    public boolean validateCVC() {
        return cvc != null && cvc.trim().matches("\\d{3,4}");
    }
}
