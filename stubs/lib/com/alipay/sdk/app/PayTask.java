// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android), which is not served.
// No payment can be made here: payV2 answers "6001" (user cancelled), i.e. unpaid.
// Only a test may switch it to answer paid ("9000"), through answerPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** Test-only: makes payV2 answer paid (true) or unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Returns at once with no payment screen, unlike Alipay's payV2, which blocks while the user
     * pays.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            // orderInfo is "key=value&..." with url-encoded values; the answer echoes its app_id.
            String appId = Uri.parse("alipay://pay?" + orderInfo).getQueryParameter("app_id");
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"app_id\":\""
                    + (appId == null ? "" : appId) + "\"}}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
