/*
 * Read-only page holder; getBillList returns the stored list itself, or null if nothing filled it.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 收入账单的一页：每项是 日期 -> 当天的记录
 */
public class IncomeListInfo {
    private List<Map<String, List<IncomeInfo>>> billList;

    public List<Map<String, List<IncomeInfo>>> getBillList() {
        return billList;
    }
}
