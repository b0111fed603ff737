// Stand-in for Umeng's UMShareAPI (not served). No WeChat/QQ app is on this device, so sign-in reports an error,
// unless a test has handed over the signed-in account with setSignedInAccount.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private static Map<String, String> signedInAccount;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test switch: the account the platform app would return (e.g. "openid"); null = no app installed. */
    public static void setSignedInAccount(Map<String, String> data) {
        signedInAccount = data;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Answers before returning, on the caller's thread; Umeng answers later, after the
        // platform app.
        listener.onStart(platform);
        if (signedInAccount == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用 (" + platform + ")"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(signedInAccount));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // sign-in and share answer at once here: nothing waits for a platform app's result
    }
}
