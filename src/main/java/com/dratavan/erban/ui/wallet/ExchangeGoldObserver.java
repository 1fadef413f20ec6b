/*
 * Relays the result of a String-valued Single to the JewelActivity it holds: success calls
 * refreshWithdrawState, and an error passes its message to onPhoneCheckFailed. The subscription
 * handle from onSubscribe is not kept.
 */
package com.dratavan.erban.ui.wallet;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class ExchangeGoldObserver implements SingleObserver<String> {

    final JewelActivity activity;

    ExchangeGoldObserver(JewelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(String o) {
        activity.refreshWithdrawState();
    }

    @Override
    public void onError(Throwable e) {
        activity.onPhoneCheckFailed(e.getMessage());
    }

}
