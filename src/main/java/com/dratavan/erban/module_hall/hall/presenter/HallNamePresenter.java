/*
 * Submits a new hall name through HallNameModel and passes the server's reply or error text to the
 * view's notice callbacks. The request is bound to the presenter lifecycle.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.view.HallNoticeView;
import com.dratavan.xchat_android_core.module_hall.hall.HallNameModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class HallNamePresenter extends BaseMvpPresenter<HallNoticeView> {

    public void updateName(String name){
        // The name is sent as given, with no trimming or length check here.
        HallNameModel.get().updateHallName(name)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getMvpView().showNoticeSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A detached view means the error is dropped rather than shown.
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().showNoticeError(e.getMessage());
                    }
                });
    }

}
