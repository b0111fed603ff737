/*
 * LinearLayout subclass that only adds the constructor used when inflating from XML.
 */
package baseframe.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GLinearLayout extends LinearLayout {


    public GLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
