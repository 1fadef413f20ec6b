/*
 * One bill entry held for display; Lombok @Data generates its getters, setters, equals, hashCode
 * and toString.
 */
package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 账单的一笔：data 为数量（负数为支出）
 */
@Data
public class TransactionRecordInfo {
    private long uid;
    private String avatar;
    private String title;
    private double data;
    private String date;
    private String desc;
    private String moneyName;
    private int type;
}
