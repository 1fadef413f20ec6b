/*
 * Binds a list of comments to rows that show the author's avatar, nickname with an optional
 * publisher badge, content, relative time and IP region, plus a nested list of replies. Each bind
 * builds a fresh CommentReplyAdapter for that comment's replies. When the reply info reports
 * replies still left, a footer is added that asks for more. Reply clicks, long clicks and footer
 * taps are forwarded to the one CommentActionListener given through setListener. The position
 * helpers read the data list by index and return null or 0 when the position is out of range.
 */
package com.dratavan.erban.community.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.xchat_android_core.community.bean.Comment;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter <Comment, BaseViewHolder> {


    public CommentAdapter() {
        super(R.layout.item_dy_comment);
    }


    /**
     * Returns null for an empty list or for a pos outside 0..size-1, so callers must check the
     * result before using it.
     */
    public Comment getCommentAt(int pos) {
        List<Comment> list = getData();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        if (pos < 0 || pos >= list.size()) {
            return null;
        }

        return list.get(pos);
    }

    /**
     * Returns 0 for an empty list, an out-of-range pos or a null element, so 0 also means "no
     * comment here".
     */
    public long getCommentIdAt(int pos) {
        List<Comment> list = getData();
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        if (pos < 0 || pos >= list.size()) {
            return 0;
        }

        Comment comment = list.get(pos);
        if (comment != null) {
            return comment.getCommentId();
        }
        return 0;
    }

    /**
     * Out-of-range positions are ignored. A valid removal refreshes the whole list rather than
     * notifying a single item.
     */
    public void removeCommentAt(int pos) {
        List<Comment> list = getData();
        if (pos >= 0 && pos < list.size()) {
            list.remove(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * May be null. Reply clicks and long clicks are then dropped.
     */
    private CommentActionListener listener;

    @Override
    protected void convert(BaseViewHolder holder, Comment comment) {

        ImageLoader.loadNoAnimate(mContext, comment.getAvatar(), (ImageView) holder.getView(R.id.iv_avatar));
        TextView tvNick = (TextView) holder.getView(R.id.tv_nick);
        tvNick.setText(InvisibleCharUtil.removeInvisibleChars(comment.getNick()));
        // The badge goes at the right end only for comments flagged as the landlord's. Passing 0
        // clears a badge left on a recycled row.
        tvNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, comment.isLandLordFlag() ? R.drawable.icon_dy_dynamic_publisher : 0, 0);

        holder.setText(R.id.tv_content, comment.getContent());
        holder.getView(R.id.iv_avatar).setOnClickListener(view -> {
            Navigator.openUserInfo(mContext, comment.getUid());
        });

        holder.setText(R.id.tv_time, TimeFormatUtil.formatRelativeTime(comment.getPublishTime()));
        // Both branches set the text, so a recycled row never keeps the previous comment's region.
        if (!TextUtils.isEmpty(comment.getIpRegion())) {
            holder.setText(R.id.tv_ip_region, "IP属地：" + comment.getIpRegion());
        } else {
            holder.setText(R.id.tv_ip_region, "");
        }



        // These registrations expose the content view to the outer adapter's item-child click and
        // long-click listeners.
        holder.addOnLongClickListener(R.id.tv_content);
        holder.addOnClickListener(R.id.tv_content);


        RecyclerView rvReply = (RecyclerView) holder.getView(R.id.rv_reply);

        // A new reply adapter is built on every bind, told whether more replies remain (left count
        // above zero). getReplyInfo() is dereferenced directly, so each comment needs reply info.
        BaseQuickAdapter<Reply, BaseViewHolder> replyAdapter = new CommentReplyAdapter(comment.getReplyInfo().getLeftCount() > 0);
        rvReply.setLayoutManager(new LinearLayoutManager(mContext));
        rvReply.setAdapter(replyAdapter);

        if (CollectionUtils.isEmpty(comment.getReplyList())) {
            rvReply.setVisibility(View.GONE);
        } else {
            rvReply.setVisibility(View.VISIBLE);
        }
        replyAdapter.setNewData(comment.getReplyList());
        replyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The comment position sent on is the holder's adapter position minus one,
                    // paired with the tapped reply's index in the nested list.
                    listener.onItemChildClick(view, holder.getAdapterPosition() - 1, position);
                }
            }
        });

        replyAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onItemChildLongClick(view, holder.getAdapterPosition() - 1, position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        View emptyV = LayoutInflater.from(mContext).inflate(R.layout.item_reply_footer_view, null);
        TextView tvOpenAll = emptyV.findViewById(R.id.tv_footer);

        // With a left count of 5, the footer reads the dy_open_other_number format filled with "5"
        // and is attached. Otherwise any old footer is removed.
        if (comment.getReplyInfo().getLeftCount() > 0) {
            tvOpenAll.setText(String.format(mContext.getResources().getString(R.string.dy_open_other_number), String.valueOf(comment.getReplyInfo().getLeftCount())));
            replyAdapter.addFooterView(emptyV);
        } else {
            replyAdapter.removeAllFooterView();
        }

        emptyV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the comment id and the reply info's next timestamp as the paging cursor,
                // together with the layout position minus one.
                listener.onLoadMoreReplies(comment.getCommentId(), comment.getReplyInfo().getNextTimestamp(), holder.getLayoutPosition() - 1);
            }
        });

    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions given to these callbacks are holder positions minus one. replyPos is the index
     * inside the comment's reply list.
     */
    public interface CommentActionListener {
        void onItemChildLongClick(View view, int pos, int replyPos);
        void onItemChildClick(View view, int pos, int replyPos);
        void onLoadMoreReplies(long commentId, long lastTime, int pos);

    }

}
