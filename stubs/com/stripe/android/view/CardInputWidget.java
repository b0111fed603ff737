// Stand-in for Stripe's card entry view (the served aar needs unserved support libraries):
// holds the card set on it (setCard, e.g. from a test); getCard() is null until then.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.stripe.android.model.Card;

public class CardInputWidget extends FrameLayout {
    private Card card;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
