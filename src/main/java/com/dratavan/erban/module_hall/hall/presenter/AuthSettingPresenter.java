/*
 * Loads the permission list for a hall's managers and saves the chosen permission codes for one
 * manager, passing results to the view. loadAuths takes the hall id from its caller, while
 * saveAuths reads it from HallManager. Both requests are bound to the presenter lifecycle.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallAuthView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AuthSettingPresenter extends BaseMvpPresenter<HallAuthView> {

    // 初始化列表
    public void loadAuths(long hallId){
        HallModel.get().getHallManagerAuths(hallId)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<AuthInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AuthInfo> authInfos) {
                        // The list goes to the view unfiltered, including permissions the manager
                        // does not own.
                        getMvpView().showAuths(authInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().showAuthError(e.getMessage());
                    }
                });
    }

    /**
     * All chosen codes travel as the single authCodes string, so the caller decides how the codes
     * are joined.
     */
    public void saveAuths(long erbanNo, String authCodes) {
        HallModel.get().setHallManagerAuths(erbanNo, HallManager.getInstance().getHallId(),authCodes)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getMvpView().dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is shown as a message only when a view is still attached.
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().showMessage(e.getMessage());
                    }
                });

    }
}
