/*
 * Static helpers shared by the screens. They are grouped around showing messages, loading and
 * encoding images, checking and formatting values, and handling views. The network error helper
 * reuses NetException's mapping from a failure to a user-facing text. The image loader reads a Uri
 * twice: once for its size and once to decode it at a reduced size.
 */
package baseframe.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import baseframe.base.NetException;

public class Util {

    public static void toToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toToastAnimation(Context context, String msg) {
        toToastAnimation(context, msg, 2000);
    }

    /** 显示提示, duration 毫秒后消失 */
    public static void toToastAnimation(Context context, String msg, int duration) {
        // The system toast only offers a short and a long length, so durations above 2000 ms pick
        // the long one. The delayed cancel then ends it at duration milliseconds. A duration
        // beyond the system's long length is not extended, because the toast has already gone.
        final Toast toast = Toast.makeText(context, msg,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        // The Handler uses the main looper, so the cancel runs on the UI thread whichever thread
        // posted it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }

    /** 网络请求失败的提示 */
    public static void toastErr(Context context, Throwable e) {
        // Maps the throwable through NetException so that timeouts, being offline and server
        // errors each get their own text, shown for 2 seconds.
        toToastAnimation(context, NetException.getException(e, context).getErrorMsg());
    }

    /** 手机号: 可带+号, 6到15位数字 */
    public static boolean checkPhone(String phone) {
        // The pattern must match the whole string: "+12345678" passes, while "123-456" and a
        // 16-digit number fail.
        return phone != null && phone.matches("\\+?\\d{6,15}");
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 读取图片并缩放, 短边为 size 像素
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds set, only the width and height are read and no
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        InputStream in = openImage(context, uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int shortSide = Math.min(options.outWidth, options.outHeight);
        // Data that cannot be decoded leaves the bounds at -1 or 0, and that is rejected here.
        if (shortSide <= 0) {
            throw new IOException("not an image: " + uri);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the short side divided by the next size still reaches
        // size. For a short side of 3000 and a size of 500: 1500 and 750 pass, but 375 does not.
        // The sample stays at 4, and the image decodes with a short side of about 750.
        while (shortSide / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        in = openImage(context, uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        // The exact scale here is 500/750 ≈ 0.667, and each side is rounded and kept at least 1
        // px; a short side below size, such as 300 for 500, is enlarged by about 1.67.
        float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static InputStream openImage(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null) {  // 图片选择器给的是文件路径
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90; NO_WRAP keeps the whole Base64 result on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 毫秒时间戳转成日期文字 */
    public static String formatTime(String millis, String pattern) {
        // millis is epoch milliseconds as a decimal string; a non-numeric value throws
        // NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    public static String getCurrentClassName(Object object) {
        return object.getClass().getSimpleName();
    }

    public static void removeFromParent(View view) {
        // The parent is cast to ViewGroup; a view without a parent is left as it is.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** 当前界面截图 */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Draws this window's decor view only; before layout its width and height are 0, and
        // createBitmap throws on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
