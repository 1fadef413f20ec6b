/*
 * A page of noble-opening bills whose billList field is public and mutable, unlike the getter-only
 * record class nested inside it.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 贵族开通账单的一页：每项是 日期 -> 当天的记录
 */
public class NobleBillListInfo {
    public List<Map<String, List<NobleBillInfo>>> billList;

    /**
     * Each record keeps display-ready option and payment strings plus a long record time.
     */
    public static class NobleBillInfo {
        private String optStr;
        private String payStr;
        private long recordTime;

        public String getOptStr() {
            return optStr;
        }

        public String getPayStr() {
            return payStr;
        }

        public long getRecordTime() {
            return recordTime;
        }
    }
}
