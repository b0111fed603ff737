package com.kaopudian.rdbike.wx_pay;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

public class WXPayTest extends AppTest {

    @Test
    public void badParametersReportTwoAndMissingWeChatOne() {
        final List<Integer> codes = new ArrayList<>();
        WXPay.WXPayResultCallBack callback = new WXPay.WXPayResultCallBack() {
            public void onSuccess() {
                codes.add(0);
            }

            public void onError(int error_code) {
                codes.add(error_code);
            }

            public void onCancel() {
                codes.add(-2);
            }
        };
        WXPay.init(RuntimeEnvironment.getApplication(), "wx-app");
        WXPay.getInstance().doPay("not json", callback);
        WXPay.getInstance().doPay("{\"appid\":\"wx-app\",\"prepayid\":\"wx1\"}", callback);
        WXPay.getInstance().doPay("{\"appid\":\"wx-app\",\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}", callback);
        assertEquals(Arrays.asList(2, 2, 1), codes);
    }
}
