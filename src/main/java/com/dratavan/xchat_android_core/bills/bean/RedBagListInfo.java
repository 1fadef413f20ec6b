/*
 * Page holder whose getter returns the stored list itself, not a copy, or null when it is unset.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 红包账单的一页：每项是 日期 -> 当天的记录
 */
public class RedBagListInfo {
    private List<Map<String, List<RedBagInfo>>> billList;

    public List<Map<String, List<RedBagInfo>>> getBillList() {
        return billList;
    }
}
