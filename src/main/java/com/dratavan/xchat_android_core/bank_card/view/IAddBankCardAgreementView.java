/*
 * Lets the agreement screen be told which single step to open next, or be given an error text to
 * show.
 */
package com.dratavan.xchat_android_core.bank_card.view;

import com.dratavan.xchat_android_library.base.BaseView;

/**
 * 绑卡协议页：同意后按检查结果去绑手机、实名、设支付密码、输支付密码或绑卡
 */
public interface IAddBankCardAgreementView extends BaseView {

    void displayError(String msg);

    void goToBindPhoneActivity();

    void goToRealNamePage();

    void goToSetPasswordActivity();

    void openPaymentPasswordPage();

    void goToAddBankCardPage();
}
