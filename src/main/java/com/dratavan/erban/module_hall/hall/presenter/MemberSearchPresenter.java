/*
 * Searches the current hall's members by keyword and passes matches to the view. Both an empty
 * result and a request error go to showManagerError, with "no data" or the server message.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallManagerView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

public class MemberSearchPresenter extends BaseMvpPresenter<HallManagerView> {

    public void searchMembers(String keyword){
        // The hall id comes from HallManager at call time, and the keyword is passed unchanged.
        HallModel.get().queryMembers(HallManager.getInstance().getHallId(), keyword)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<ListMemberInfo>() {
                    @Override
                    public void onSuccess(ListMemberInfo listMemberInfo) {
                        // An empty match list is reported as an error rather than shown as an
                        // empty list.
                        if (!CollectionUtils.isEmpty(listMemberInfo.getMembers())) {
                            getMvpView().showManagers(listMemberInfo.getMembers());
                        } else {
                            getMvpView().showManagerError("no data");
                        }
                    }

                    @Override
                    public void onErrorMsg(String erroMsg) {
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().showManagerError(erroMsg);
                    }
                });
    }
}
