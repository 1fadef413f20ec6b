/*
 * Holds the bound cards and the bind limit. The list is null if never set, and maxBindNum is 0.
 */
package com.dratavan.xchat_android_core.bank_card.bean;

import java.util.List;

/**
 * 已绑的快捷支付银行卡，以及最多能绑几张
 */
public class BankCardListResp {
    private List<BankCardBean> list;
    private int maxBindNum;

    public List<BankCardBean> getList() {
        return list;
    }

    public int getMaxBindNum() {
        return maxBindNum;
    }
}
