/*
 * This stub uses one row for every message with no registered holder, showing either its text or
 * its picture. The UIKit has a separate holder for each built-in type, such as text, image, tip
 * and notification. Custom messages, and messages without content, show a fixed placeholder text.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

/** Part of the NIM UIKit stand-in: the row of a message no app view holder is registered for (text, tip, picture, chat room member in/out, other). */
public class MsgViewHolderDefault extends MsgViewHolderBase {
    private TextView text;
    private ImageView image;

    public MsgViewHolderDefault(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    View createContentView(ViewGroup parent) {
        LinearLayout box = new LinearLayout(parent.getContext());
        text = new TextView(parent.getContext());
        text.setTextSize(15);
        image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        image.setMaxWidth(ScreenUtil.dip2px(160));
        image.setMaxHeight(ScreenUtil.dip2px(200));
        box.addView(text);
        box.addView(image);
        box.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() instanceof ImageAttachment) {
            ImageAttachment a = (ImageAttachment) message.getAttachment();
            text.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            Glide.with(image).load(a.getUrl() != null ? a.getUrl() : a.getPath()).into(image);
            return;
        }
        image.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        String member = message.getAttachment() instanceof ChatRoomNotificationAttachment
                ? memberText((ChatRoomNotificationAttachment) message.getAttachment()) : null;
        if (member != null) {
            text.setText(member);
            return;
        }
        String content = message.getContent();
        text.setText(message.getMsgType() == MsgTypeEnum.custom || content == null ? "[\u6682\u4e0d\u652f\u6301\u7684\u6d88\u606f]" : content);
    }

    /** A chat room member coming in or leaving, by the nicks it names (as the UIKit's notification rows); null for other notifications. */
    private static String memberText(ChatRoomNotificationAttachment a) {
        String nicks = a.getTargetNicks() == null ? "" : String.join("、", a.getTargetNicks());
        if (a.getType() == NotificationType.ChatRoomMemberIn) {
            return "欢迎" + nicks + "进入聊天室";
        }
        if (a.getType() == NotificationType.ChatRoomMemberExit) {
            return nicks + "离开了聊天室";
        }
        return null;
    }

    @Override
    protected boolean isMiddleItem() {
        return message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification;
    }

    @Override
    protected boolean isShowBubble() {
        return !isMiddleItem();
    }
}
