/*
 * Requests one page of gift-expense bills through BillModel and sends the outcome to the attached
 * GiftExpendView: the data on success, and a message on a thrown error or an unsuccessful result.
 */
package com.dratavan.erban.bills.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.billing.view.GiftExpendView;
import com.dratavan.xchat_android_core.bills.BillModel;

/**
 * 拉取礼物支出账单，成功交给 showExpendList，失败交给 onLoadFailed
 */
public class GiftOutputPresenter extends BaseMvpPresenter<GiftExpendView> {

    /**
     * The returned Disposable is not kept; compose(bindToLifecycle()) ties the request to the
     * presenter's lifecycle instead.
     */
    @SuppressLint("CheckResult")
    public void loadExpendBills(int page, int pageSize, long time) {
        BillModel.get().getGiftExpendBills(page, pageSize, time)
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
                        getMvpView().showExpendList(result.getData());
                    } else {
                        getMvpView().onLoadFailed(result.getError());
                    }
                });
    }
}
