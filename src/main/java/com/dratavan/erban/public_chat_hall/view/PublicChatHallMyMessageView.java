package com.dratavan.erban.public_chat_hall.view;

import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

/** A page of the hall's message centre ("@我的" or "我发出的"). */
public interface PublicChatHallMyMessageView extends BaseView {
    void showMessages(List<PublicChatHallMessage> publicChatHallMessages, int page);

    void showLoadError(String error);
}
