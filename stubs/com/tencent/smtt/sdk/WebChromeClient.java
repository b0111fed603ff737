// Stand-in for the Tencent X5 WebChromeClient (not served): the platform's client, whose file chooser
// request is handed to X5's openFileChooser(ValueCallback<Uri>, acceptType, capture).
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams params) {
        String[] types = params.getAcceptTypes();
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        }, types.length > 0 ? types[0] : "", params.isCaptureEnabled() ? "camera" : "");
        return true;
    }
}
