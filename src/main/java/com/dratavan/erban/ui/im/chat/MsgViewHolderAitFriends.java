/*
 * Draws a public chat hall message that @s friends as one plain TextView built in code, filled
 * with the attachment's content text.
 */
package com.dratavan.erban.ui.im.chat;

import android.widget.TextView;

import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A public chat hall message that @s friends (AitFriendsAttachment): its text, the @names in it.
 */
public class MsgViewHolderAitFriends extends MsgViewHolderBase {

    private TextView textView;

    public MsgViewHolderAitFriends(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // No layout resource is given; the text view is created in inflateContentView instead.
        return 0;
    }

    @Override
    protected void inflateContentView() {
        // A holder is reused for many messages, so its view is built only once.
        if (textView != null) {
            return;
        }
        textView = new TextView(context);
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        AitFriendsInfo info = ((AitFriendsAttachment) message.getAttachment()).getAitFriendsInfo();
        // A missing info or missing content sets empty text. Otherwise a reused holder would keep
        // showing the previous message's text.
        textView.setText(info == null || info.getContent() == null ? "" : info.getContent());
    }
}
