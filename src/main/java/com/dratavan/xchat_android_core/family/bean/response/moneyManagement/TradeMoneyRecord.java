/*
 * Response wrapper whose recordMonVos holds the month groups; Lombok generates the accessors.
 */
package com.dratavan.xchat_android_core.family.bean.response.moneyManagement;

import java.util.List;

import lombok.Data;

/**
 * 一页家族币账单，按月分组
 */
@Data
public class TradeMoneyRecord {
    private List<MonthlyRecord> recordMonVos;
}
