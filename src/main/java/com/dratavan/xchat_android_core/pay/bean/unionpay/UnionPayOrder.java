/*
 * Read-only result of the fast-pay apply call, which UnionPayModel can cache; orderNo is what its
 * pay and result calls send.
 */
package com.dratavan.xchat_android_core.pay.bean.unionpay;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

import java.util.List;

/**
 * 快捷支付订单：订单号与可用来付款的已绑银行卡
 */
public class UnionPayOrder {
    private String orderNo;
    private List<BankCardBean> cardInfos;

    public String getOrderNo() {
        return orderNo;
    }

    public List<BankCardBean> getCardInfos() {
        return cardInfos;
    }
}
