/*
 * Shows a sign-in notice card with the title and content of an OpenSignInAttachment's notice, and
 * opens SignInActivity when the card is tapped.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.radish.signin.SignInActivity;
import com.dratavan.xchat_android_core.im.custom.bean.OpenSignInAttachment;

public class SignInNoticeMsgViewHolder extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView tvContent;
    private View llSignInContainer;

    public SignInNoticeMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_sign_in_notice;
    }

    @Override
    protected void inflateContentView() {
        llSignInContainer = findViewById(R.id.ll_sign_in_container);
        tvContent = findViewById(R.id.tv_content);
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindContentView() {
        // The click listener is set on every bind and does not depend on the message.
        llSignInContainer.setOnClickListener(v-> SignInActivity.start(context));
        OpenSignInAttachment attachment = (OpenSignInAttachment) message.getAttachment();
        // Both stay null when the attachment or its notice is missing; setText(null) then clears
        // text left by a previous message on this reused holder.
        String title = null;
        String content = null;
        if (attachment != null && attachment.getImNotice() != null) {
            title = attachment.getImNotice().getTitle();
            content = attachment.getImNotice().getContent();
        }
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
