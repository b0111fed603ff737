/*
 * Custom view that draws a 300-degree gauge: a faint background arc, a solid progress arc, 21
 * short ticks, 6 long ticks with labels, an animated number and a fixed level caption.
 * setSesameValues caps the value at 100, turns it into a sweep angle and calls startAnim.
 * startAnim animates the arc and the number over 1500 ms and invalidates the view on every frame.
 * onMeasure stores half the width in radus, and onDraw uses radus for both coordinates of the
 * rotation centre, so the layout assumes a square view.
 */
package baseframe.core.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.kaopudian.rdbike.R;

public class MyProgressView extends View {

    private int radus;
    /**
     * Stored in dp here; the constructor converts it to pixels.
     */
    private int distance = 15;             //线与圆 的距离
    private int defalutSize = 250;

    /**
     * Six labels, one per long tick, drawn in order. All are empty here, so no label text appears.
     */
    String[] str = {"", "", "", "", "", ""};

    /**
     * Current sweep of the progress arc in degrees, from 0 up to mTotalAngle.
     */
    private float progress = 0f;           //圆弧大小
    /**
     * The number shown in the middle. The number animation overwrites it on each frame. A value of
     * -1 stops onDraw from drawing it.
     */
    private int mMinNum = 0;            //初始值
    /**
     * Target for the number animation; setSesameValues keeps it at or below 100.
     */
    private int mMaxNum = 100;             //目标值
    /**
     * The field initializer runs after the View superclass constructor, so getContext already
     * returns the context.
     */
    private String sesameLevel =getContext().getString(R.string.creditworthiness);           //等级文字

    private Paint wPaint;                  //白底
    private Paint wwPaint;                 //白进度
    private Paint nk_Paint;                //内刻度基本画笔
    private Paint lfPaint;                 //粮分刻度线
    private Paint ztPaint;                 //标签文字
    private Paint szPaint;                 //数字
    private Paint djPaint;                 //等级

    /**
     * Target sweep for the arc animation. 300 degrees matches the full background arc, which
     * corresponds to value 100.
     */
    private float mTotalAngle = 300f;                 //初始状态 总角度


    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All constructors chain into this one, so each dp value is converted to pixels exactly
        // once.
        defalutSize = dp_px(defalutSize);
        distance = dp_px(distance);


        wPaint = new Paint();
        wPaint.setAntiAlias(true);
        wPaint.setColor(Color.WHITE);
        // An alpha of 50 out of 255 makes the background arc faint, so the fully opaque progress
        // arc stands out over it.
        wPaint.setAlpha(50);
        wPaint.setStyle(Paint.Style.STROKE);
        wPaint.setStrokeWidth(4);

        wwPaint = new Paint();
        wwPaint.setAntiAlias(true);
        wwPaint.setColor(Color.WHITE);
        wwPaint.setStyle(Paint.Style.STROKE);
        wwPaint.setStrokeWidth(4);

        nk_Paint = new Paint();
        nk_Paint.setAntiAlias(true);
        nk_Paint.setStrokeWidth(2);
        nk_Paint.setColor(Color.WHITE);


        lfPaint = new Paint();
        lfPaint.setAntiAlias(true);
        lfPaint.setStrokeWidth(2);
        lfPaint.setColor(Color.WHITE);

        ztPaint = new Paint();
        ztPaint.setAntiAlias(true);
        ztPaint.setColor(Color.WHITE);
        ztPaint.setTextSize(25);
        ztPaint.setAlpha(100);

        szPaint = new Paint();
        szPaint.setAntiAlias(true);
        szPaint.setColor(Color.WHITE);
        szPaint.setTextSize(100);

        djPaint = new Paint();
        djPaint.setAntiAlias(true);
        djPaint.setColor(Color.WHITE);
        djPaint.setTextSize(40);

    }


    public MyProgressView(Context context) {
        this(context, null);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (wMode == MeasureSpec.EXACTLY) {
            width = wSize;
        } else {
            // For wrap_content and similar specs, the available size is capped at 250dp. For
            // example, at density 2 with 400px available: defalutSize is 500, so the width is 400.
            width = Math.min(wSize, defalutSize);
        }


        if (hMode == MeasureSpec.EXACTLY) {
            height = hSize;
        } else {
            height = Math.min(hSize, defalutSize);
        }

        // radus comes from the width only; the measured height does not affect the drawing centre.
        radus = width / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画底图圆弧
        RectF rf = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // In Android's clockwise angles, -240 is the same as 120 degrees, near the 7 o'clock
        // position. A 300-degree sweep ends at 60 degrees, leaving a 60-degree gap at the bottom.
        canvas.drawArc(rf, -240, 300, false, wPaint);

        //画进度图圆弧
        canvas.drawArc(rf, -240, progress, false, wwPaint);

        //画内里刻度线区
        canvas.save();
        canvas.rotate(-240, radus, radus);
        int startDst = -240;  //顶部起点
        // With a stroke width of 4, endDst is -236 and endDsts is -231, so each long tick is 5
        // pixels longer than a short one.
        int endDst = (int) (startDst + wPaint.getStrokeWidth());
        int endDsts = (int) (startDst + wPaint.getStrokeWidth() + 5);
        // 21 ticks spaced 10 degrees apart run from the -240 rotation to -40, covering 200
        // degrees.
        for (int i = 1; i <= 21; i++) {
            canvas.drawLine(radus, startDst, radus, endDst, nk_Paint);
            canvas.rotate(10, radus, radus);
        }
        canvas.restore();
        canvas.save();


        // 画粮分刻度区
        canvas.rotate(-240, radus, radus);
        // 6 ticks spaced 40 degrees apart cover the same 200 degrees, so every long tick lines up
        // with every fourth short tick.
        for (int i = 1; i <= 6; i++) {
            canvas.drawLine(radus, startDst, radus, endDsts, lfPaint);
            canvas.rotate(40, radus, radus);
        }
        canvas.restore();
        canvas.save();

        //画标签区
        canvas.rotate(-240, radus, radus);
        for (int i = 0; i < str.length; i++) {
            float textLen = ztPaint.measureText(str[i]);
            // Each label is centred horizontally on radus, with its baseline 40 pixels below
            // endDst, in the same rotated frame as its tick.
            canvas.drawText(str[i], radus - (textLen / 2), endDst + 40, ztPaint);
            canvas.rotate(40, radus, radus);
        }
        canvas.restore();


        // 芝麻值
        Rect rt1 = new Rect();
        if (mMinNum != -1) {
            // The height of "111" is used as the digit height whatever the actual number is, so
            // the baseline does not move as the digit count changes.
            szPaint.getTextBounds("111", 0, "111".length(), rt1);
            float textLen = szPaint.measureText(mMinNum + "");
            // The baseline is radus/2 (integer division) plus the digit height plus 40. For
            // example, with radus 300 and a 70px digit height, it is 260.
            canvas.drawText(mMinNum + "", radus - (textLen / 2), (radus / 2) + rt1.height() + 40, szPaint);
        }


        //芝麻等级
        Rect rt2 = new Rect();
        djPaint.getTextBounds(sesameLevel, 0, sesameLevel.length(), rt2);
        float textLen = djPaint.measureText(sesameLevel);
        // (radus/2)*2 equals radus when radus is even and radus-1 when it is odd. The caption sits
        // below both text heights plus 90 pixels.
        canvas.drawText(sesameLevel, radus - (textLen / 2), (radus / 2) * 2 + rt2.height() + rt1.height() + 90, djPaint);


    }


    /**
     * 设置进度
     */
    public void startAnim() {
        // Starts from the current progress, so a repeated call continues from the sweep already
        // drawn instead of from zero.
        ValueAnimator mAngleAnim = ValueAnimator.ofFloat(progress, mTotalAngle);
        mAngleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mAngleAnim.setDuration(1500);
        mAngleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = (Float) valueAnimator.getAnimatedValue();
                // postInvalidate requests a redraw, so onDraw picks up the new sweep.
                postInvalidate();
            }
        });
        mAngleAnim.start();

        // The number moves linearly from the value last shown to mMaxNum while the arc eases in
        // and out. The two animators run independently for the same 1500 ms.
        ValueAnimator mNumAnim = ValueAnimator.ofInt(mMinNum, mMaxNum);
        mNumAnim.setDuration(1500);
        mNumAnim.setInterpolator(new LinearInterpolator());
        mNumAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mMinNum = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        mNumAnim.start();
    }

    /**
     * 输入设置芝麻值
     */
    public void setSesameValues(int values) {
        // Values are only capped from above; a negative value gives a negative target sweep. For
        // example, 75 gives 300*75/100 = 225 degrees.
        if (values > 100) values = 100;
        mMaxNum = values;
        this.mTotalAngle = (300 * values) / 100f;
        startAnim();
    }


    public int dp_px(int values) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 15dp at density 2.75 gives 41.25 +
        // 0.5, truncated to 41.
        return (int) (values * scale + 0.5f);
    }
}
