/*
 * FrameLayout that implements IBaseObject; dispose detaches the layout from its parent.
 */
package baseframe.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import baseframe.base.IBaseObject;

public class GFrameLayout extends FrameLayout implements IBaseObject {


    public GFrameLayout(Context context) {
        super(context);
    }

    public GFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void dispose() {
        // Does nothing when the layout is not attached. Otherwise the parent is cast to ViewGroup
        // and this layout is removed from it.
        if (this.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) this.getParent();
            viewGroup.removeView(this);
        }
    }
}
