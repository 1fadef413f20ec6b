package com.dratavan.erban.ui.im.chat;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A chatter box topic box sent in a P2P chat (ChatterBoxAttachment, by ChatterBoxAction or the
 * opening tip): who started it.
 */
public class MsgViewHolderChatterBox extends MsgViewHolderBase {

    private TextView textView;

    public MsgViewHolderChatterBox(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        if (textView != null) {
            return;
        }
        textView = new TextView(context);
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        textView.setText(isReceivedMessage() ? "[话匣子] 对方向你发起了话匣子" : "[话匣子] 你发起了话匣子");
    }
}
