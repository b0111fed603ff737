// Stand-in for Stripe's card token (the served aar needs unserved support libraries).
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
