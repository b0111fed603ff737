/*
 * ImageView that limits its image to the area inside its padding.
 */
package baseframe.core.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 取车界面的背景图片: 图片只画在控件(去掉内边距)的范围内
 */
public class ClipImageView extends ImageView {

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, a scaled image can draw over the padding.
        setCropToPadding(true);
    }
}
