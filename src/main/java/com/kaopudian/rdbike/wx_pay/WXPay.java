/*
 * Wraps the WeChat open SDK for app payment. init registers the app id once and stores a
 * process-wide instance. doPay turns a JSON string of payment fields into a PayReq and sends it to
 * the WeChat app. Each failure found before or during sending is reported at once through the
 * callback's onError with one of three codes, and the callback is then cleared. When the send
 * succeeds, no callback method is called here and the callback stays stored.
 */
package com.kaopudian.rdbike.wx_pay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：init 之后 doPay(支付参数json, 回调)
 */
public class WXPay {

    private static final int NO_OR_LOW_WX = 1;      //未安装微信或微信版本过低
    private static final int ERROR_PAY_PARAM = 2;   //支付参数错误
    private static final int ERROR_PAY = 3;         //支付失败

    private static WXPay mWXPay;
    private IWXAPI mWXApi;
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context, String wx_appid) {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(wx_appid);
    }

    /**
     * Later calls are ignored, even with a different app id; getInstance returns null until init
     * has run.
     */
    public static void init(Context context, String wx_appid) {
        if (mWXPay == null) {
            mWXPay = new WXPay(context, wx_appid);
        }
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    /**
     * 发起支付
     *
     * @param pay_param 含 appid, partnerid, prepayid, package, noncestr, timestamp, sign 的json
     */
    public void doPay(String pay_param, WXPayResultCallBack callback) {
        // The callback is stored before any check so payError can report through it; it must not
        // be null if any check fails.
        mCallback = callback;
        PayReq req = new PayReq();
        try {
            // Malformed JSON reports ERROR_PAY_PARAM. optString returns an empty string for a
            // missing key, which the next check catches.
            JSONObject param = new JSONObject(pay_param);
            req.appId = param.optString("appid");
            req.partnerId = param.optString("partnerid");
            req.prepayId = param.optString("prepayid");
            req.packageValue = param.optString("package");
            req.nonceStr = param.optString("noncestr");
            req.timeStamp = param.optString("timestamp");
            req.sign = param.optString("sign");
        } catch (JSONException e) {
            payError(ERROR_PAY_PARAM);
            return;
        }
        // All seven fields are required; any empty one reports ERROR_PAY_PARAM before WeChat is
        // contacted.
        if (TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.partnerId) || TextUtils.isEmpty(req.prepayId)
                || TextUtils.isEmpty(req.packageValue) || TextUtils.isEmpty(req.nonceStr)
                || TextUtils.isEmpty(req.timeStamp) || TextUtils.isEmpty(req.sign)) {
            payError(ERROR_PAY_PARAM);
            return;
        }
        // If WeChat is not installed, NO_OR_LOW_WX is reported.
        if (!mWXApi.isWXAppInstalled()) {
            payError(NO_OR_LOW_WX);
            return;
        }
        // When sendReq returns false, the request did not go out, and ERROR_PAY is reported.
        if (!mWXApi.sendReq(req)) {
            payError(ERROR_PAY);
        }
    }

    /**
     * The callback is cleared after use, so a later error cannot reach a listener from an earlier
     * payment.
     */
    private void payError(int error_code) {
        mCallback.onError(error_code);
        mCallback = null;
    }
}
