/*
 * Shows a web page in a WebView, taking its relative path from the "pageUrl" extra and turning it
 * into a full URL through UserManager. Four fixed paths are built with h5UrlWithoutUser and every
 * other path with h5Url. Values produced outside the page are pushed back into it: a bike number
 * held in GApplication or a scan result goes to the page's setCode function, and a picked image
 * answers the pending upload callback. The chrome client stores that callback in mUploadMessage
 * and opens the gallery picker, and onActivityResult answers and clears it.
 */
package ui.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;

import base.component.GApplication;

import baseframe.base.MyJavascriptInterface;
import baseframe.core.BaseActivity;
import baseframe.manager.UserManager;
import baseframe.tools.FileUtilTool;
import baseframe.tools.Log;
import baseframe.tools.WebViewUtil;

import com.kaopudian.rdbike.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 基类WebViewActivity
 */

public class BaseWebViewActivity extends BaseActivity{

    private WebView base_webview;                      //基础的WebView
    private Handler handler = new Handler();           //Handler
    /**
     * Pending upload callback from the page; openFileChooser sets it, and onActivityResult answers
     * it once with a Uri or null and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code shared by every openFileChooser overload and checked in onActivityResult.
     */
    private final  static  int FILECHOOSER_RESULTCODE =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview_layout);

        Intent intent = getIntent();
        // pageUrl is a relative path such as "/report.html"; equals is called on it directly
        // below, so the extra must be present.
        String pageUrl = intent.getStringExtra("pageUrl");

        initView();

        // Web settings are applied before the chrome client, the JavaScript bridge and the first
        // load, so they take effect for the first page.
        WebViewUtil.getInstance().webViewSet(base_webview);
        base_webview.setWebChromeClient(new MyWebChromeClient());
        // Exposes MyJavascriptInterface to page scripts under the name "back".
        base_webview.addJavascriptInterface(new MyJavascriptInterface(this),"back");
        if (pageUrl.equals("/userAgreement.html") || pageUrl.equals("/other.html") || pageUrl.equals("/mainTenance.html") || pageUrl.equals("/report.html")){
            base_webview.loadUrl(UserManager.getInstance().h5UrlWithoutUser(pageUrl));
        }else {
            base_webview.loadUrl(UserManager.getInstance().h5Url(pageUrl));
        }
    }

    private void initView() {
        base_webview = (WebView) findViewById(R.id.base_webview);
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history and only closes the activity when there is
            // none; in both cases the key event is consumed.
            if (base_webview.canGoBack()){
                base_webview.goBack();
            }else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When UNLOCK_ORDER holds "0", the bike number stored in GApplication is sent to the page;
        // both globals are then cleared so the next restart does not send it again.
        if (GApplication.UNLOCK_ORDER == "0"){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String bikenum = GApplication.INPUT_BIKENUMBER;
                    // JSONObject.quote escapes the value into a JavaScript string literal, for
                    // example 12"3 becomes "12\"3", so the value cannot break the setCode call.
                    base_webview.evaluateJavascript("setCode(" + JSONObject.quote(bikenum) + ")", null);   //车号作为字符串传给页面
                    GApplication.UNLOCK_ORDER = "";
                    GApplication.INPUT_BIKENUMBER = "";
                }
            });


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // Paths picked through ImageSelector are only logged here; nothing is passed to
                // the page.
                for (String path : pathList) {
                    Log.i("ImagePathList", path);
                }
            } else if (requestCode == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result for request code 0 carries its text in the "result" extra,
                        // which is handed to setCode in the same way.
                        String bikenum = data.getStringExtra("result");
                        base_webview.evaluateJavascript("setCode(" + JSONObject.quote(bikenum) + ")", null);   //扫到的内容作为字符串传给页面
                    }
                });
            }
        }

        Uri result = null;
        if (resultCode != RESULT_CANCELED && requestCode == FILECHOOSER_RESULTCODE){
            if (null == mUploadMessage)
                return;
            // The picked image's Uri is first resolved to a file path; that file is used if the
            // copy below cannot be made.
            result = data.getData();
            String img_path = FileUtilTool.getRealFilePath(this, result);
            File file = new File(img_path);
            if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result);
                    // When external storage is mounted, the image is decoded and saved again under
                    // the current millisecond count plus ".jpg", and that copy replaces the
                    // original file.
                    String tempFile = FileUtilTool.saveRomFile(this, System.currentTimeMillis() + ".jpg", bitmap);
                    file = new File(tempFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("转换异常");
                }
            }

            result = Uri.fromFile(file);
        }
        // Any result that arrives while a callback is pending answers it, with null when the
        // picker was cancelled, and then clears it so the next chooser can store a new one.
        if (null != mUploadMessage){
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }


    class MyWebChromeClient extends WebChromeClient {
        /**
         * The three overloads share one body: they keep the callback and open the system picker
         * limited to images; only the three-argument one is marked as an override.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);

        }

    }




}
