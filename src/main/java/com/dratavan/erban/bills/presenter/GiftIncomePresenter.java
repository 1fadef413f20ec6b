/*
 * Requests one page of gift-income bills through BillModel and sends the outcome to the attached
 * GiftIncomeView: the data on success, and a message on a thrown error or an unsuccessful result.
 */
package com.dratavan.erban.bills.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.billing.view.GiftIncomeView;
import com.dratavan.xchat_android_core.bills.BillModel;

/**
 * 拉取礼物收入账单，成功交给 showIncomeList，失败交给 onLoadFailed
 */
public class GiftIncomePresenter extends BaseMvpPresenter<GiftIncomeView> {

    /**
     * The returned Disposable is not kept; compose(bindToLifecycle()) ties the request to the
     * presenter's lifecycle instead.
     */
    @SuppressLint("CheckResult")
    public void loadIncomeBills(int page, int pageSize, long time) {
        BillModel.get().getGiftIncomeBills(page, pageSize, time)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // The view may have been detached by the time the response arrives, and then
                    // nothing is called.
                    if (getMvpView() == null) {
                        return;
                    }
                    // A thrown error passes its own message, while an unsuccessful result passes
                    // result.getError().
                    if (throwable != null) {
                        getMvpView().onLoadFailed(throwable.getMessage());
                    } else if (result.isSuccess()) {
                        getMvpView().showIncomeList(result.getData());
                    } else {
                        getMvpView().onLoadFailed(result.getError());
                    }
                });
    }
}
