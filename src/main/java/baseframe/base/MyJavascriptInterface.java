/*
 * Bridge object whose annotated methods a page in a WebView can call, each acting on the Activity
 * given to the constructor. back finishes that Activity. scan starts the lock-scanning screen for
 * a result, and selectImage opens a single-select image picker whose thumbnails load through
 * Glide. Neither result comes back through this class; both arrive in the Activity's
 * onActivityResult.
 */
package baseframe.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import baseframe.manager.ActivityManager;

import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;

/**
 * H5页面调用原生的接口，注册名 "back"
 */
public class MyJavascriptInterface {

    private Activity activity;

    public MyJavascriptInterface(Activity activity) {
        // Every bridge method dereferences this Activity, so it must not be null.
        this.activity = activity;
    }

    /** 关闭页面 */
    @JavascriptInterface
    public void back() {
        activity.finish();
    }

    /** 扫描车辆二维码，车号由 onActivityResult(requestCode 0) 交给页面的 setCode */
    @JavascriptInterface
    public void scan() {
        // The intent action comes from ActivityManager.SWEEP_LOCK, and request code 0 is the value
        // the Activity matches on to read the scanned number.
        activity.startActivityForResult(new Intent(ActivityManager.SWEEP_LOCK), 0);
    }

    /** 选择图片，结果由 onActivityResult(requestCode 1002) 返回 */
    @JavascriptInterface
    public void selectImage() {
        // singleSelect limits the picker to one image; the anonymous loader only tells the picker
        // how to draw each thumbnail, center-cropped.
        ImageConfig imageConfig = new ImageConfig.Builder(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).centerCrop().into(imageView);
            }
        }).singleSelect().build();
        ImageSelector.open(activity, imageConfig);
    }
}
