/*
 * Every callback except onError has an empty default body. An implementing page must supply
 * onError and can override only the success callbacks it cares about.
 */
package com.dratavan.xchat_android_core.bank_card.view;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_library.base.BaseView;

/**
 * 银行卡绑定、列表、解绑三个页面共用；各页只实现自己用到的回调
 */
public interface IBankCardView extends BaseView {

    default void onGetBankCardSuccess(BankCardListResp resp) {
    }

    default void onGetSmsCodeSuccess() {
    }

    default void onBindBankCardSuccess() {
    }

    default void onSetDefaultSuccess(int position) {
    }

    default void onUnbindBankCardSuccess() {
    }

    void onError(int code, String message);
}
