// Stand-in for the Tencent X5 ValueCallback (not served): the platform's ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
