/*
 * Requests the gift breakdown for one member (erbanNo) in the current hall over a date range and
 * passes the list to IncomeDetailView. The request is tied to the presenter's lifecycle through
 * bindToLifecycle. Both callbacks check that a view is still attached before using it.
 */
package com.dratavan.erban.module_hall.income.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.module_hall.income.view.IncomeDetailView;
import com.dratavan.xchat_android_core.module_hall.income.IncomeModel;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class IncomeDetailPresenter extends BaseMvpPresenter<IncomeDetailView> {
    /**
     * The hall id is read from HallManager at call time, so the request uses whichever hall is
     * current then. The date strings are passed through as given.
     */
    public void loadIncomeDetail(long erbanNo,String startDate, String endDate) {
        IncomeModel.get().incomeDetail(erbanNo, HallManager.getInstance().getHallId(), startDate, endDate)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<IncomeGiftInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<IncomeGiftInfo> t) {
                        // The view may have detached before the response arrives; in that case the
                        // result is dropped.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showGiftList(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Only the message is forwarded, and it can be null for exceptions created
                        // without one.
                        getMvpView().showError(e.getMessage());
                    }
                });
    }
}
