/*
 * Pulls the resultStatus and result entries out of a raw result map into two strings.
 */
package com.lorravex.union.module.pay;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 Map 中的 resultStatus 和 result
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing; a missing key also gives null,
        // because that is what Map.get returns.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 9000 支付成功，6000 用户取消，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
