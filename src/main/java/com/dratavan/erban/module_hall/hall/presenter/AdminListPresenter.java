/*
 * Loads the manager list of the current hall and shows it. An empty result is reported to the view
 * as a failure with the text "no data".
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallMemberView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

public class AdminListPresenter extends BaseMvpPresenter<HallMemberView> {

    // 初始化列表
    public void loadAdmins(){
        // The hall id comes from HallManager at call time.
        HallModel.get().getHallManager(HallManager.getInstance().getHallId())
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<ListMemberInfo>() {
                    @Override
                    public void onSuccess(ListMemberInfo listMemberInfo) {
                        // An empty member list goes to showFailure instead of showing an empty
                        // list.
                        if (!CollectionUtils.isEmpty(listMemberInfo.getMembers())) {
                            getMvpView().showMembers(listMemberInfo.getMembers());
                        } else {
                            getMvpView().showFailure("no data");
                        }
                    }

                    @Override
                    public void onErrorMsg(String erroMsg) {
                        if(getMvpView() == null){
                            return;
                        }
                        // The error path checks for a detached view before reporting.
                        getMvpView().showFailure(erroMsg);
                    }
                });
    }

}
