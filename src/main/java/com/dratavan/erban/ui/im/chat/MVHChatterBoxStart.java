package com.dratavan.erban.ui.im.chat;

import android.view.Gravity;
import android.widget.TextView;

import com.dratavan.xchat_android_core.im.chatterbox.ChatterBoxHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * The chatter box's opening tip in a P2P chat (ChatterBoxInitAttachment): a tap sends a topic.
 * isFromHome: the chat was opened from the home page's chatter box.
 */
public class MVHChatterBoxStart extends MsgViewHolderBase {

    public static boolean isFromHome;

    private TextView textView;

    public MVHChatterBoxStart(BaseMultiItemFetchLoadAdapter adapter) {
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
        textView.setGravity(Gravity.CENTER);
        textView.setText("不知道聊什么？点这里发起话匣子");
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        textView.setOnClickListener(v -> ChatterBoxHelper.topicBoxCanSend());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
