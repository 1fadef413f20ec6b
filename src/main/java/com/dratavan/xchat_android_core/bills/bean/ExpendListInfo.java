/*
 * The nested shape means a reader walks the list, then each map's entries, then each day's record
 * list.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 支出账单的一页：每项是 日期 -> 当天的记录
 */
public class ExpendListInfo {
    private List<Map<String, List<ExpendInfo>>> billList;

    public List<Map<String, List<ExpendInfo>>> getBillList() {
        return billList;
    }
}
