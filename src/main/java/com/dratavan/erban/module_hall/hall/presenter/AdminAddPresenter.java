/*
 * Sends requests to add or remove a manager for the hall whose id HallManager holds, and passes
 * the server's text to the view. Each request is bound to the presenter lifecycle through
 * bindToLifecycle.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallNameView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class AdminAddPresenter extends BaseMvpPresenter<HallNameView> {

    // 添加高管
    public void addAdmin(Long accid) {
        HallModel.get().setManager(accid, HallManager.getInstance().getHallId())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getMvpView().showWarning(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may already be detached when a failure arrives, so the error is
                        // dropped in that case.
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().showNotice(e.getMessage());
                    }
                });
    }

    /**
     * The member is identified by erbanNo here, while addAdmin takes accid.
     */
    public void removeAdmin(long erbanNo) {
        HallModel.get().removeManager(erbanNo, HallManager.getInstance().getHallId())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getMvpView().showError(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().showSuccess(e.getMessage());
                    }
                });

    }
}
