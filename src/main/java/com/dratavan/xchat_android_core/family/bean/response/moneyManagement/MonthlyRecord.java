/*
 * Groups one month's family-coin entries with that month's income and cost figures; RecordItem is
 * a single entry, and both classes get their accessors from Lombok @Data.
 */
package com.dratavan.xchat_android_core.family.bean.response.moneyManagement;

import java.util.List;

import lombok.Data;

/**
 * 一个月的家族币账单；month 为该月第一天的毫秒时间
 */
@Data
public class MonthlyRecord {
    private long month;
    private String moneyName;
    private double income;
    private double cost;
    private List<RecordItem> list;

    @Data
    public static class RecordItem {
        private long uid;
        private String avatar;
        private String title;
        private double amount;
        private long time;
        private String source;
        /** 1 收入，2 支出 */
        private int type;
    }
}
