package baseframe.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GLinearLayout extends LinearLayout {


    public GLinearLayout(Context context) {
        super(context);
    }

    public GLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
