// Billing stand-in for the Alipay SDK (PayTask): no payment is made and nothing is sent.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers unpaid (resultStatus "4000"). Only a test's own call to {@link #answerNextPay} sets
 * another answer, used by the next payV2 (once).
 */
public class PayTask {
    private static Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result map the next payV2 returns (resultStatus, result, memo). */
    public static synchronized void answerNextPay(Map<String, String> answer) {
        nextAnswer = new HashMap<>(answer);
    }

    private static synchronized Map<String, String> takeAnswer() {
        Map<String, String> answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    /**
     * Returns a canned map at once and ignores orderInfo and showLoading; the Alipay SDK's payV2
     * blocks while its cashier runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = takeAnswer();
        if (answer != null) {
            return answer;
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "4000");
        unpaid.put("result", "");
        unpaid.put("memo", "支付未完成");
        return unpaid;
    }
}
