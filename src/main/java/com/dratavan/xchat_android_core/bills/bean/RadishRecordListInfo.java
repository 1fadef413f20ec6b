/*
 * Radish bill holder; getBillList returns the stored date-to-records list as it is, or null when
 * it was never set.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 萝卜账单：每项是 日期 -> 当天的记录
 */
public class RadishRecordListInfo {
    private List<Map<String, List<RadishRecordInfo>>> billList;

    public List<Map<String, List<RadishRecordInfo>>> getBillList() {
        return billList;
    }
}
