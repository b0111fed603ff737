/*
 * ImageView that draws its content clipped to a circle. It first lets the normal ImageView drawing
 * render into an off-screen bitmap, then uses that bitmap as a shader to fill a circle centered in
 * the view, with a diameter equal to the shorter side.
 */
package baseframe.core.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)
 */
public class RoundImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap buffer;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until there is an image and the view has a size, because createBitmap
        // needs non-zero dimensions.
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // 先按ImageView的方式画到缓存里, 再用它填充一个圆
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // The buffer is cleared each time so transparent parts of a new image do not keep pixels
        // from the previous draw.
        buffer.eraseColor(Color.TRANSPARENT);
        super.onDraw(new Canvas(buffer));
        paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 200x100 view, the circle has its center at (100, 50) and a radius of 50.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
