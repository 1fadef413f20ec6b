/*
 * Fetches one page of message centre entries from PublicChatHallModel. It hands the attached view
 * either the list with its page number or the error text.
 */
package com.dratavan.erban.public_chat_hall.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.public_chat_hall.view.PublicChatHallMyMessageView;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;

/** Loads a page of the hall's message centre: type 0 the messages that @ me, 1 those I sent. */
public class PublicChatHallMyMessagePresenter extends BaseMvpPresenter<PublicChatHallMyMessageView> {

    @SuppressLint("CheckResult")
    public void loadMessages(int messageType, int page) {
        PublicChatHallModel.get().getMyMessages(messageType, page)
                .subscribe((messages, throwable) -> {
                    // The view may detach while the request is pending, and then the result is
                    // dropped.
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable == null) {
                        // The page number goes back with the list, so the view can tell a first
                        // page from a later one.
                        getMvpView().showMessages(messages, page);
                    } else {
                        getMvpView().showLoadError(throwable.getMessage());
                    }
                });
    }
}
