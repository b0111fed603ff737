/*
 * EditText subclass that only passes the three standard view constructors to EditText.
 */
package baseframe.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class GEditText extends EditText {

    public GEditText(Context context) {
        super(context);

    }

    public GEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
