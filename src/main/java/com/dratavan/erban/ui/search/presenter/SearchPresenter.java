/*
 * Runs a room search for the search screen and sends the outcome to its SearchView. search starts
 * the request, ties it to the presenter's lifecycle, and passes the data to showSearchResult or an
 * error to showError. showError checks whether the device has a network to decide what to show.
 */
package com.dratavan.erban.ui.search.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.ui.search.view.SearchView;
import com.dratavan.xchat_android_core.room.bean.SearchInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class SearchPresenter extends BaseMvpPresenter<SearchView> {

    private void showResult(SearchInfo response) {
        getMvpView().showSearchResult(response);
    }

    private void showError(String message) {
        // With a network, the error text is shown along with the empty state. Without one, only
        // the network-error view is shown and the message is dropped.
        if (NetworkUtils.isNetworkAvailable(BasicConfig.INSTANCE.getAppContext())) {
            getMvpView().showErrorMsg(message);
            getMvpView().showNoData();
        } else {
            getMvpView().showNetworkErr();
        }
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    public void search(String content) {
        AvRoomModel.get().roomSearch(content)
                .compose(bindToLifecycle())
                .subscribe((response, throwable) -> {
                    // Cases are checked in order: a thrown error, then a successful response whose
                    // data is shown, then a failed response with its own error text, and finally a
                    // null response with a fixed message.
                    if (throwable != null) {
                        showError(throwable.getMessage());
                    } else {
                        if (response != null && response.isSuccess()) {
                            showResult(response.getData());
                        } else if (response != null && !response.isSuccess()) {
                            showError(response.getError());
                        } else {
                            showError("未知错误");
                        }
                    }
                });
    }
}
