/*
 * Renders a level-up notice and opens the matching level page on tap. The attachment's second type
 * value selects one of two cases: 0xf1 uses the user level icon and text, and 0xf2 uses the charm
 * level ones. Each case appends the attachment's level name to its text. Each case also sets a
 * click listener that opens a web view at its level URL with the current uid added.
 */
package com.dratavan.erban.ui.im.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;

public class MsgViewHolderLevel extends MsgViewHolderBase {
    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;

    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }

    @Override
    protected void inflateContentView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        container = (LinearLayout) findViewById(R.id.layout_container);
        giftName = (TextView) findViewById(R.id.gift_name);
    }

    @Override
    protected void bindContentView() {
        LevelUpAttachment attachment = (LevelUpAttachment) message.getAttachment();
        if (attachment.getSecond() == 0xf1) {
            avatar.setImageResource(R.drawable.ic_chat_user_level);
            giftName.setText("恭喜!您的等级已到达" + attachment.levelName);
            // The uid is added with "&uid=", so the URL from UriProvider must already contain a
            // query string; for uid 123 the suffix is &uid=123.
            container.setOnClickListener(v -> CommonWebViewActivity.start(context, UriProvider.getUserLevelUrl() + "&uid=" + AuthModel.get().getCurrentUid()));
        } else if (attachment.getSecond() == 0xf2) {
            avatar.setImageResource(R.drawable.ic_chat_charm_level);
            giftName.setText("恭喜!您的魅力等级已到达" + attachment.levelName);
            // Same pattern as the user level case, but using the charm level URL.
            container.setOnClickListener(v -> CommonWebViewActivity.start(context, UriProvider.getUserCharmLevelUrl() + "&uid=" + AuthModel.get().getCurrentUid()));
        }
    }
}
