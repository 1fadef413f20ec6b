/*
 * Shows a system chat message about the review result of a recorded voice, with a text line and a
 * button that closes the current screen and routes on. inflateContentView caches the two text
 * views that bindContentView then fills, so it must run first or bindContentView would hit null
 * fields. bindContentView reads the voice info from the message attachment, picks the text by
 * review status, and wires the button to route using the attachment's router type and value.
 */
package com.dratavan.erban.ui.im.chat;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.audio.bean.SysMsgVoiceInfo;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgVoiceAttachment;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

/**
 * View holder for voice review messages; it does nothing when the attachment is not a
 * SysMsgVoiceAttachment.
 */
public class SysMsgVoiceViewHolder extends MsgViewHolderBase {

    private TextView tvContent;
    private TextView button;

    public SysMsgVoiceViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof SysMsgVoiceAttachment) {
            final SysMsgVoiceInfo voiceInfo = ((SysMsgVoiceAttachment) attachment).getVoiceInfo();
            // Only status 1 and status 4 set texts; any other status leaves the views as they were
            // but still gets the click listener below.
            if (voiceInfo.status == 1) { // 审核通过
                tvContent.setText(context.getString(R.string.voice_msg_view_holder_voice_content_pass_verification));
                button.setText("声音匹配");
            } else if (voiceInfo.status == 4) { // 审核未通过
                // An empty or null reason becomes an empty string, so the colored span covers zero
                // characters and the sentence shows nothing between its two halves.
                String reason = TextUtils.isEmpty(voiceInfo.reason) ? "" : "“" + voiceInfo.reason + "”";
                SpannableStringBuilder builderReason = new SpannableStringBuilder(reason);
                // The span runs from 0 to the full quoted length, so the quotes are colored along
                // with the reason text.
                builderReason.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB606")), 0, reason.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builderContent = new SpannableStringBuilder();
                builderContent.append("你录制的声音没有通过审核，理由为： ")
                        .append(builderReason)
                        .append(" 快重新录制一条吧~");
                tvContent.setText(builderContent);
                button.setText("我的声音");
            }

            // 点击按钮关闭当前页面并跳转
            button.setOnClickListener(v -> {
                // The context is cast to Activity and finished only when ActivityUtil accepts it;
                // routing below runs either way.
                if (ActivityUtil.isValidContext(context)) {
                    ((Activity) context).finish();
                }
                // voiceInfo is final and captured here, so the click uses the info bound at this
                // time, not whatever message the holder shows later.
                RouterHelper.routeTo(context, voiceInfo.routerType, voiceInfo.routerValue);
            });
        }
    }

    @Override
    protected void inflateContentView() {
        tvContent = (TextView) findViewById(R.id.tv_msg_view_holder_voice_content);
        button = (TextView) findViewById(R.id.tv_msg_view_holder_voice_button);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_voice_sys_msg;
    }

}
