/*
 * This stub builds the row in code from an avatar, a sender name for team chats and a bubble. The
 * UIKit's row also shows the message time, the sending progress, a send-failure alert and read
 * receipts. None of these appear here, so overriding shouldDisplayReceipt changes nothing.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.Im;

/**
 * Stand-in for the NIM UIKit's base of a message row: avatar, sender name (team chats) and a
 * bubble whose content the subclass inflates (getContentResId) and fills (bindContentView).
 * Middle items (tips) are shown centred without avatar. The row's views carry the ids
 * message_item_body / message_item_content when the app's resources define them.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    private LinearLayout row;
    private LinearLayout body;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private TextView nameView;
    private int position = -1;

    protected MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected void setGravity(View view, int gravity) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).gravity = gravity;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
        }
        view.setLayoutParams(lp);
    }

    /** Binds this row again. */
    protected void refreshCurrentItem() {
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** The content when getContentResId() is 0 (the UIKit's own rows). */
    View createContentView(ViewGroup parent) {
        return null;
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Builds the row (once per holder). */
    public final View createView(ViewGroup parent) {
        context = parent.getContext();
        int pad = ScreenUtil.dip2px(8);
        row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int avatarSize = ScreenUtil.dip2px(40);
        avatarLeft = new HeadImageView(context);
        avatarRight = new HeadImageView(context);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setId(id(context, "message_item_body"));
        nameView = new TextView(context);
        nameView.setTextSize(12);
        nameView.setTextColor(0xFF666666); // a grey that reads at 5.7:1 on the list's white
        contentContainer = new FrameLayout(context);
        contentContainer.setId(id(context, "message_item_content"));
        body.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        row.addView(avatarLeft, avatarLp);
        LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        bodyLp.leftMargin = pad;
        bodyLp.rightMargin = pad;
        row.addView(body, bodyLp);
        row.addView(avatarRight, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        View content = getContentResId() != 0
                ? LayoutInflater.from(context).inflate(getContentResId(), contentContainer, false)
                : createContentView(contentContainer);
        if (content != null) {
            contentContainer.addView(content);
        }
        view = row;
        return row;
    }

    /** Shows a message in the row. */
    public final void bind(IMMessage msg, int position) {
        this.message = msg;
        this.position = position;
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        boolean head = !middle && isShowHeadImage();
        avatarLeft.setVisibility(head && received ? View.VISIBLE : middle ? View.GONE : View.INVISIBLE);
        avatarRight.setVisibility(head && !received ? View.VISIBLE : middle ? View.GONE : View.INVISIBLE);
        HeadImageView avatar = received ? avatarLeft : avatarRight;
        if (head) {
            loadAvatar(avatar, msg.getFromAccount());
            avatar.setOnClickListener(v -> {
                AvatarClickListener l = NimUIKitImpl.getAvatarClickListener(msg.getSessionId());
                if (l != null) {
                    l.avatarClick(msg.getFromAccount());
                }
            });
        }
        boolean showName = !middle && received && msg.getSessionType() == SessionTypeEnum.Team;
        nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            NimUserInfo info = Im.get().users.get(msg.getFromAccount());
            nameView.setText(info != null && info.getName() != null ? info.getName()
                    : msg.getFromNick() != null ? msg.getFromNick() : msg.getFromAccount());
        }
        int gravity = middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END;
        body.setGravity(gravity);
        setGravity(contentContainer, gravity);
        if (isShowBubble() && !middle) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setCornerRadius(ScreenUtil.dip2px(8));
            bubble.setColor(received ? Color.WHITE : 0xFFD6F0FF);
            contentContainer.setBackground(bubble);
            int p = ScreenUtil.dip2px(8);
            contentContainer.setPadding(p, p, p, p);
        } else {
            contentContainer.setBackground(null);
            contentContainer.setPadding(0, 0, 0, 0);
        }
        contentContainer.setOnClickListener(v -> onItemClick());
        inflateContentView();
        bindContentView();
    }

    private void loadAvatar(HeadImageView avatar, String account) {
        NimUserInfo info = Im.get().users.get(account);
        if (info != null && info.getAvatar() != null && !info.getAvatar().isEmpty()) {
            Glide.with(avatar).load(info.getAvatar()).into(avatar);
        } else {
            avatar.setImageDrawable(new GradientDrawable());
        }
    }
}
