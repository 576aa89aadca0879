// Stand-in for the Alipay SDK's PayTask (billing): no registry serves that SDK.
// Members written from the app's callers only. It never pays: every order ends as cancelled by
// the user (resultStatus "6001"), since no Alipay app is on this machine.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers the result of paying the given order: keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未安装支付宝，支付已取消");
        return result;
    }
}
