/*
 * Fetches the hall menu options for a given id and passes them to the view, or the error text when
 * the request fails. clearCache refreshes state by asking HallManager to reload hall info.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallOptionView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ModuleHallPresenter extends BaseMvpPresenter<HallOptionView>{

    public void loadMenus(long erbanNo){
        HallModel.get().getHallMenusByUid(erbanNo)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<OptionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<OptionInfo> optionInfos) {
                        // The option list reaches the view unfiltered and in server order.
                        getMvpView().showOptions(optionInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().showOptionError(e.getMessage());
                    }
                });
    }

    public void clearCache(){
        // Nothing is removed locally here; the reload through HallManager replaces the cached hall
        // info.
        HallManager.getInstance().loadHallInfo();
    }
}
