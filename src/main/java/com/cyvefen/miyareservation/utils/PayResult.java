package com.cyvefen.miyareservation.utils;

import java.util.Map;

/**
 * 支付宝支付结果. Reads the map that PayTask.payV2 returns: resultStatus (9000 paid, 8000 being
 * processed, 4000 failed, 6001 cancelled by the user) and result. A missing key reads as "".
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = value;
            } else if ("result".equals(entry.getKey())) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
