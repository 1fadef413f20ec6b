/*
 * Presenter that forwards add and remove requests to the BlackListManager singleton and tells the
 * view whether each request finished without an error.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.dratavan.erban.base.BaseMvpPresenter;

public class AddBlackListPresenter extends BaseMvpPresenter<BlackListView> {

    private BlackListManager blackListManager = BlackListManager.getInstance();

    void addToBlackList(String account) {

        // The two-argument subscriber treats any non-null error as a failure.
        blackListManager.addToBlackList(account).subscribe((param, error) ->
                getMvpView().onAddBlackListResult(error == null));

    }

    void removeFromBlackList(String account) {
        blackListManager.removeFromBlackList(account).subscribe((param, error) ->
                getMvpView().onRemoveBlackListResult(error == null));
    }
}
