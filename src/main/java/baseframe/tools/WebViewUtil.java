/*
 * Lazily created shared helper that applies one set of settings to each SDK WebView that shows the
 * app's H5 pages.
 */
package baseframe.tools;

import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5页面WebView的统一设置
 */
public class WebViewUtil {

    private static WebViewUtil instance;

    /**
     * Creates the instance on first use; it has no fields, so every caller gets the same settings.
     */
    public static WebViewUtil getInstance() {
        if (instance == null) {
            instance = new WebViewUtil();
        }
        return instance;
    }

    public void webViewSet(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);        //页面靠JS调用原生(back)
        settings.setDomStorageEnabled(true);        //H5保存用户信息
        settings.setAllowFileAccess(true);          //上传本地图片
        // Together with overview mode, this lays the page out at its declared width and fits it to
        // the screen when it first loads.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient()); //链接在本页打开，返回键可回退历史
    }
}
