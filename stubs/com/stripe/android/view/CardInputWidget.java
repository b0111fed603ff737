// Stand-in for Stripe's card entry view (the served aar needs unserved support libraries):
// three fields the user types into (number, expiry MM/YY, CVC); getCard() is null until all are filled.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardInputWidget extends LinearLayout {
    private final EditText number, expiry, cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field(context, "Card number", 2, InputType.TYPE_CLASS_NUMBER);
        expiry = field(context, "MM/YY", 1, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvc = field(context, "CVC", 1, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private EditText field(Context context, String hint, float weight, int inputType) {
        EditText e = new EditText(context);
        e.setHint(hint);
        e.setInputType(inputType);
        e.setSingleLine();
        addView(e, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return e;
    }

    /**
     * This returns a Card for any filled, well-formed fields, while Stripe's widget returns null
     * until the number and CVC also pass validation.
     */
    public Card getCard() {
        String[] exp = expiry.getText().toString().split("/");
        if (number.length() == 0 || cvc.length() == 0 || exp.length != 2
                || !exp[0].trim().matches("\\d{1,2}") || !exp[1].trim().matches("\\d{2,4}")) {
            return null;
        }
        return new Card(number.getText().toString(), Integer.valueOf(exp[0].trim()), Integer.valueOf(exp[1].trim()),
                cvc.getText().toString());
    }
}
