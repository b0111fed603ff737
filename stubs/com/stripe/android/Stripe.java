// Stand-in for Stripe's client (the served aar needs unserved support libraries). No payment account is
// reachable here: token requests fail, unless a test has set the token id the service would issue.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {
    private static String testTokenId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Stripe(Context context) {
    }

    /** Test switch: token id issued for valid cards; null = unpaid (every token request fails). */
    public static void setTestTokenId(String id) {
        testTokenId = id;
    }

    public void createToken(final Card card, String publishableKey, final TokenCallback callback) {
        final String tokenId = testTokenId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!card.validateNumber() || !card.validateCVC()) {
                    callback.onError(new Exception("Your card's number or security code is invalid."));
                } else if (tokenId == null) {
                    callback.onError(new Exception("Card payment is unavailable: no token was issued."));
                } else {
                    callback.onSuccess(new Token(tokenId));
                }
            }
        });
    }
}
