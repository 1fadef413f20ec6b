/*
 * Wraps the map that the Alipay SDK's payV2 returns, and offers a shared static table from result
 * status codes to user-facing messages.
 */
package com.dratavan.xchat_android_core.pay.bean.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的结果；resultStatus 为 "9000" 即支付成功
 */
public class AliPayResult {
    public static Map<String, String> resultStatusMap;

    static {
        resultStatusMap = new HashMap<>();
        // The table has seven entries, so looking up any other status returns null.
        resultStatusMap.put("9000", "充值成功");
        resultStatusMap.put("8000", "正在处理中");
        resultStatusMap.put("4000", "充值失败");
        resultStatusMap.put("5000", "重复请求");
        resultStatusMap.put("6001", "充值取消");
        resultStatusMap.put("6002", "网络连接出错");
        resultStatusMap.put("6004", "充值结果未知，请查询账单");
    }

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus() then returns null and
        // finds no entry in resultStatusMap.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
