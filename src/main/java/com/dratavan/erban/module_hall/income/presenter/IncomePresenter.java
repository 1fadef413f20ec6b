/*
 * Requests the current hall's income total for a date range and shows it through
 * IncomeView.showTotal, or reports failure through showError. The call is bound to the presenter's
 * lifecycle, and each callback checks that the view is still attached.
 */
package com.dratavan.erban.module_hall.income.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.module_hall.income.view.IncomeView;
import com.dratavan.xchat_android_core.module_hall.income.IncomeModel;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class IncomePresenter extends BaseMvpPresenter<IncomeView> {

    /**
     * The hall id comes from HallManager when this is called. The dates are forwarded unchanged to
     * IncomeModel.
     */
    public void loadIncomeTotal(String startDate, String endDate){
        IncomeModel.get().incomeTotal(HallManager.getInstance().getHallId(), startDate, endDate)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<IncomeTotalInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(IncomeTotalInfo t) {
                        // The view may have detached by the time the response arrives; in that
                        // case the total is discarded.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showTotal(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The forwarded message may be null for an exception without a message.
                        getMvpView().showError(e.getMessage());
                    }
                });
    }
}
