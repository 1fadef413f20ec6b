/*
 * Response object for the family-coin summary; IncomeAndCost is a static nested class, so it is
 * built and read without an outer instance, and Lombok @Data generates accessors for both classes.
 */
package com.dratavan.xchat_android_core.family.bean.response.moneyManagement;

import lombok.Data;

/**
 * 家族币总览：totalAmount 家族币总数，incomeAndCost 本月收支说明，position 当前用户的身份
 */
@Data
public class FamilyMoneyManagementInfo {
    private double totalAmount;
    private IncomeAndCost incomeAndCost;
    private String moneyName;
    private int position;

    /** 本月的收入与支出 */
    @Data
    public static class IncomeAndCost {
        private double income;
        private double cost;
    }
}
