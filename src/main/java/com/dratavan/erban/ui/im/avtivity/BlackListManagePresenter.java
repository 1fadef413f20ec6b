/*
 * Presenter that queries blacklisted users through BlackListManager and passes either the error or
 * the user list to the view; a non-null error wins over any data.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.dratavan.erban.base.BaseMvpPresenter;

public class BlackListManagePresenter extends BaseMvpPresenter<BlackListManageView> {

    private BlackListManager blackListManager = BlackListManager.getInstance();

    void loadBlackList() {
        blackListManager.queryBlackListUsers().subscribe((data, error) -> {
            if (error != null) {
                getMvpView().onLoadError(error);
            } else {
                getMvpView().showBlackList(data);
            }
        });
    }

}
