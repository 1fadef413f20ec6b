/*
 * Each public method builds one BankCardApi call with the current uid and ticket and hands it to
 * request. request schedules the call, ties it to the presenter lifecycle and routes the outcome
 * either to the view's error callback or to a success callback specific to that method. encrypt is
 * shared with AddBankCardAgreementPresenter, so both encode the payment password the same way.
 */
package com.dratavan.erban.bank_card.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * 快捷支付银行卡：列表、发验证码、绑定、设默认、用支付密码解绑；失败都交给 onError(code, message)
 */
public class BankCardPresenter extends BaseMvpPresenter<IBankCardView> {

    private final BankCardApi api = ServiceFactory.create(BankCardApi.class);

    /**
     * These are read on every request, so calls made after a new login use the new uid and ticket.
     */
    private long uid() {
        return AuthModel.get().getCurrentUid();
    }

    private String ticket() {
        return AuthModel.get().getTicket();
    }

    @SuppressLint("CheckResult")
    private <T> void request(Single<ServiceResult<T>> single, Consumer<T> onSuccess) {
        single.compose(RxHelper.handleSchAndExce())
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().onError(-1, throwable.getMessage());
                    } else if (!result.isSuccess()) {
                        getMvpView().onError(result.getCode(), result.getMessage());
                    } else {
                        onSuccess.accept(result.getData());
                    }
                });
    }

    public void getBankCardList() {
        request(api.getBankCardList(uid(), ticket()), resp -> getMvpView().onGetBankCardSuccess(resp));
    }

    public void getSmsCode(String bankCardNo, String mobile) {
        request(api.getSmsCode(uid(), bankCardNo, mobile, ticket()), s -> getMvpView().onGetSmsCodeSuccess());
    }

    public void bindBankCard(String bankCardNo, String mobile, String smsCode) {
        request(api.bindBankCard(uid(), bankCardNo, mobile, smsCode, ticket()), s -> getMvpView().onBindBankCardSuccess());
    }

    public void setDefaultBankCard(String recordId, int position) {
        // position is passed back unchanged so the view knows which row to mark as the new
        // default.
        request(api.setDefault(uid(), recordId, ticket()), s -> getMvpView().onSetDefaultSuccess(position));
    }

    public void unbindBankCard(String recordId, String password) {
        request(api.unbind(uid(), recordId, encrypt(password), ticket()), s -> getMvpView().onUnbindBankCardSuccess());
    }

    static String encrypt(String password) {
        // The password is encoded through CryptoUtils.encryptDesBase64. The method is
        // package-private so the agreement presenter can reuse it.
        return CryptoUtils.encryptDesBase64(password);
    }
}
