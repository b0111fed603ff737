// Stand-in for Stripe's token callback (the served aar needs unserved support libraries).
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
