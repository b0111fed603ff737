/*
 * RelativeLayout subclass that only passes the three standard view constructors to RelativeLayout.
 */
package baseframe.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GRelativeLayout extends RelativeLayout {


    public GRelativeLayout(Context context) {
        super(context);
    }

    public GRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
