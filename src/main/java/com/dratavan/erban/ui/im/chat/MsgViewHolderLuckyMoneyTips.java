/*
 * Draws the tip that a claimed lucky money leaves, as one centred line in the middle of the chat.
 * Its wording depends on the current user's uid: one wording for the sender, one for the receiver
 * and one for anyone else.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.Gravity;
import android.widget.TextView;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Objects;

/**
 * The tip a claimed lucky money leaves in the team chat (LuckyMoneyTipsAttachment), worded for
 * the sender, the one who claimed it, or anyone else, as the conversation list words it.
 */
public class MsgViewHolderLuckyMoneyTips extends MsgViewHolderBase {

    private TextView textView;

    public MsgViewHolderLuckyMoneyTips(BaseMultiItemFetchLoadAdapter adapter) {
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
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        LuckyMoneyInfo info = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
        // With no info the text is cleared, so a reused holder never shows another message's tip.
        if (info == null) {
            textView.setText("");
            return;
        }
        // The current uid and the sender uid are both compared as decimal strings. For example,
        // uid 100 and senderUid 100 match.
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // The sender check comes first. A user who both sent and claimed the lucky money sees the
        // sender's wording.
        if (Objects.equals(uid, String.valueOf(info.getSenderUid()))) {
            textView.setText(info.getReceiveNick() + "领取了你的红包");
        } else if (Objects.equals(uid, info.getReceiveUid())) {
            textView.setText("你领取了" + info.getNick() + "的红包");
        } else {
            // Neither the sender nor the receiver: another member of the chat sees both nicknames.
            textView.setText(info.getReceiveNick() + "领取了" + info.getNick() + "的红包");
        }
    }

    @Override
    protected boolean isMiddleItem() {
        // Drawn as a middle item rather than on one side of the chat.
        return true;
    }
}
