/*
 * A hall's gold total for the range and the member rows behind it.
 */
package com.dratavan.xchat_android_core.module_hall.income.bean;

import java.util.List;

import lombok.Data;

/**
 * 厅在时间段里的总收入和成员排行
 */
@Data
public class IncomeTotalInfo {
    private long totalGoldNum;
    private List<IncomeInfo> members;
}
