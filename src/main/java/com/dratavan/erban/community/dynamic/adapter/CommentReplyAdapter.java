/*
 * Renders each reply as one styled line of the form sender, the connecting word, target and
 * content. It builds the line with SpannableBuilder and colours the nicknames dark, the connector
 * light and the content mid-grey. Taps on the row container and on the text, and long taps on the
 * text, are registered as item-child events, which CommentAdapter forwards to its listener.
 */
package com.dratavan.erban.community.dynamic.adapter;

import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.utils.SpannableBuilder;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;

public class CommentReplyAdapter extends BaseQuickAdapter<Reply, BaseViewHolder> {

    public CommentReplyAdapter(boolean hasRepliesLeft) {
        super(R.layout.item_dy_reply);
    }


    @Override
    protected void convert(BaseViewHolder holder, Reply reply) {

        SpannableBuilder spanBuilder = new SpannableBuilder();
        // Invisible characters are stripped from the sender's nickname only. The target nickname
        // and the content are used as received.
        spanBuilder.appendWithSpan(InvisibleCharUtil.removeInvisibleChars(reply.getNick()), new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333333)));
        spanBuilder.appendWithSpan(" 回复 ", new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_CCCCCC)));
        spanBuilder.appendWithSpan(reply.getToNick() + "：", new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333333)));
        spanBuilder.appendWithSpan(reply.getContent(), new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)));

        holder.setText(R.id.tv_content, spanBuilder.getBuilder());

        // Both the container and the text register clicks, so a tap on either reaches the same
        // child-click listener.
        holder.addOnClickListener(R.id.item_reply_constraintlayout).addOnClickListener(R.id.tv_content);
        holder.addOnLongClickListener(R.id.tv_content);
    }


}
