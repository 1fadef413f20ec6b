/*
 * Renders hall chat messages as an avatar plus a text line chosen by message type. Type 1 is shown
 * as plain text and type 2 is built into a gift line. Empty content or any other type shows the
 * unsupported-message tip.
 */
package com.dratavan.erban.home.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeHallMsgInfo;

public class HallChatAdapter extends BaseQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {


    protected HallChatAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {
        //设置头像
        CircleImageView circleImageView = (CircleImageView) helper.getView(R.id.civ_avatar);
        // An empty avatar URL sets the bundled default explicitly, so a recycled row never keeps
        // the previous sender's picture.
        if (!TextUtils.isEmpty(item.getSenderAvatar())) {
            ImageLoader.loadAvatar(mContext, item.getSenderAvatar(), circleImageView);
        } else {
            circleImageView.setImageResource(R.drawable.default_avatar);
        }

        //聊天内容
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        // Empty content is checked before the type, so it shows the tip even for type 1 or 2.
        if (TextUtils.isEmpty(item.getContent())) {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        } else if (item.getMessageType() == 1) {
            tvContent.setText(item.getContent());
        } else if (item.getMessageType() == 2) {
            //如果是礼物消息
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Gift text format: target "Ann", gift "Rose", count 3 gives "赠送 Ann[Rose]x3". A null
            // nick becomes empty and a missing gift name becomes "礼物".
            spannableStringBuilder.append("赠送 ");
            String targetNick = item.getTargetNick();
            spannableStringBuilder.append(targetNick == null ? "" : targetNick);
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append("[");
            if (!TextUtils.isEmpty(item.getGiftName())) {
                spannableStringBuilder.append(item.getGiftName());
            } else {
                spannableStringBuilder.append("礼物");
            }
            spannableStringBuilder.append("]");
            int end = spannableStringBuilder.length();
            spannableStringBuilder.append("x").append(String.valueOf(item.getGiftCount()));
            tvContent.setText(spannableStringBuilder);
        } else {
            // Unknown message types fall back to the same tip as empty content.
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        }
    }
}
