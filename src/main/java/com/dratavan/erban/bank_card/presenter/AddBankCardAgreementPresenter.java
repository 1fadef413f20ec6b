/*
 * Decides what must happen before a card can be added, then checks the payment password.
 * checkBindCondition reads the cached login user and sends the view to the first unmet requirement
 * in a fixed order. Only when all of them hold does it open the password entry, whose input then
 * goes to verifyPaymentPassword.
 */
package com.dratavan.erban.bank_card.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.view.IAddBankCardAgreementView;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

/**
 * 同意绑卡协议后：依次要求绑定手机、实名认证、设置支付密码，都满足后输支付密码，校验通过才去绑卡
 */
public class AddBankCardAgreementPresenter extends BaseMvpPresenter<IAddBankCardAgreementView> {

    private final BankCardApi api = ServiceFactory.create(BankCardApi.class);

    public void checkBindCondition() {
        if (getMvpView() == null) {
            return;
        }
        // The order matters: a user with no bound phone is sent to bind it even if also
        // uncertified, and each call opens only one step.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            getMvpView().displayError("用户信息为空");
        } else if (!userInfo.isBindPhone()) {
            getMvpView().goToBindPhoneActivity();
        } else if (!userInfo.isCertified()) {
            getMvpView().goToRealNamePage();
        } else if (!userInfo.isBindPaymentPwd()) {
            getMvpView().goToSetPasswordActivity();
        } else {
            getMvpView().openPaymentPasswordPage();
        }
    }

    @SuppressLint("CheckResult")
    public void verifyPaymentPassword(String password) {
        // The password is encoded with the same BankCardPresenter.encrypt used for unbinding. Any
        // error raised in the chain, including one from the RxHelper transformers, arrives as
        // throwable and is shown; otherwise the add-card page opens.
        api.checkPaymentPwd(AuthModel.get().getCurrentUid(), BankCardPresenter.encrypt(password), AuthModel.get().getTicket())
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleIgnoreData())
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    // The view may have detached while the request was running, and then nothing
                    // is shown.
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().displayError(throwable.getMessage());
                    } else {
                        getMvpView().goToAddBankCardPage();
                    }
                });
    }
}
