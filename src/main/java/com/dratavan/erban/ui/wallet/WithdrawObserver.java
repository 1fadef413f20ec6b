/*
 * Passes the result of a String Single from the phone-binding check to JewelFragment: success
 * calls onWithdrawSuccess, and an error passes its message to onWithdrawError. The subscription
 * handle is not kept.
 */
package com.dratavan.erban.ui.wallet;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 检查是否绑定了手机的观察者
 * 
 */
class WithdrawObserver implements SingleObserver<String> {

    final JewelFragment fragment;

    WithdrawObserver(JewelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(String o) {
        fragment.onWithdrawSuccess();
    }

    @Override
    public void onError(Throwable e) {
        fragment.onWithdrawError(e.getMessage());
    }
}
