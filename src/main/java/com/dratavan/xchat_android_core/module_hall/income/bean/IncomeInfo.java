/*
 * One ranking row for a member: the position as a String, profile fields and the gold total.
 */
package com.dratavan.xchat_android_core.module_hall.income.bean;

import lombok.Data;

/**
 * 厅成员在时间段里的收入（排行的一行）
 */
@Data
public class IncomeInfo {
    private long uid;
    private String rowNum;
    private String avatar;
    private String nick;
    private long erbanNo;
    private long totalGoldNum;
}
