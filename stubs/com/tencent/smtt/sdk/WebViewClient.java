// Stand-in for the Tencent X5 WebViewClient (not served): the platform's client (pages load inside the view).
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
