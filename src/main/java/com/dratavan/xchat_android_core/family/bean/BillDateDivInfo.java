/*
 * Lombok data row; income and expend are doubles, labelled by moneyName.
 */
package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 账单的月份分隔行：当月收入和支出
 */
@Data
public class BillDateDivInfo {
    private String date;
    private double income;
    private double expend;
    private String moneyName;
}
