/*
 * Draws a report or feedback reply as a card with these parts: an optional headline, a subtitle
 * and content styled by replyType, the user's id and nick, an image grid and a collapsible reply.
 * bindContentView passes each field of a ReportFeedBackAttachment to its own show method. Each
 * show method hides its view when the value is empty or out of range, so fields missing from the
 * current message are not shown. Tapping an image opens a photo viewer at that position. The
 * reply's collapsed state is handed to ExpandableTextView together with two sparse arrays kept by
 * this holder.
 */
package com.dratavan.erban.ui.im.chat;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.ui.user.ShowPhotoActivity;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.xchat_android_core.im.custom.bean.ReportFeedBackAttachment;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class ReportFeedbackViewHolder extends MsgViewHolderBase {

    private TextView tvMsg;
    private TextView tvSubTitle;
    private TextView tvId;
    private TextView tvNick;
    private TextView tvContent;
    private ExpandableTextView tvReply;
    private RecyclerView rvImgList;
    /**
     * Both arrays are keyed by message.hashCode() in showReply: one holds a collapsed flag per
     * message, the other a height per message.
     */
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
    private SparseIntArray mCollapsedHeightStatus =  new SparseIntArray(2);

    public ReportFeedbackViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_report_feedback;
    }

    @Override
    protected void inflateContentView() {
        tvMsg = findViewById(R.id.tv_msg);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        tvId = findViewById(R.id.tv_id);
        tvNick = findViewById(R.id.tv_nick);
        tvContent = findViewById(R.id.tv_content);
        tvReply = findViewById(R.id.tv_reply);
        rvImgList = findViewById(R.id.rv_img_list);
    }

    @Override
    protected void bindContentView() {
        ReportFeedBackAttachment attachment = (ReportFeedBackAttachment) message.getAttachment();
        if (attachment != null) {
            showMsg(attachment.getMsg());
            showSubTitle(attachment.getReplyType());
            showId(attachment.getErbanNo());
            showNick(attachment.getNick());
            showContent(attachment.getContent(), attachment.getReplyType());
            showImgList(attachment.getImgList());
            showReply(attachment.getReply());
        }
    }

    private void showMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(msg);
        }
    }

    /**
     * Values 0 and 1 pick the two subtitle texts, the same split showContent uses; any other value
     * hides the subtitle.
     */
    private void showSubTitle(byte replyType) {
        if (replyType == 0) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText("您的举报内容:");
        } else if (replyType == 1) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText("您的反馈内容:");
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    private void showId(long erbanNo) {
        // Zero or negative numbers count as absent and hide the row.
        if (erbanNo > 0) {
            tvId.setVisibility(View.VISIBLE);
            tvId.setText("用户ID: " + erbanNo);
        } else {
            tvId.setVisibility(View.GONE);
        }
    }

    private void showNick(String nick) {
        if (TextUtils.isEmpty(nick)) {
            tvNick.setVisibility(View.GONE);
        } else {
            tvNick.setVisibility(View.VISIBLE);
            tvNick.setText("用户昵称: " + nick);
        }
    }

    private void showContent(String content, byte replyType) {
        if (replyType == 0) {
            tvContent.setVisibility(View.VISIBLE);
            // The prefix is six characters, so span 0 to 6 gets the first colour and 6 to the end
            // gets the second. For example, content "abc" makes a nine-character string with "abc"
            // at indices 6 to 8.
            SpannableString spannableString = new SpannableString("举报内容: " + content);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)), 0,
                    6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF4A6F)),
                    6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableString);
        } else if (replyType == 1) {
            // Feedback content is shown as-is, with no prefix or colouring.
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    private void showReply(String reply) {
        tvReply.setEventType(5);
        if (TextUtils.isEmpty(reply)) {
            tvReply.setVisibility(View.GONE);
        } else {
            tvReply.setVisibility(View.VISIBLE);
            // message.hashCode() is the key into both cache arrays.
            tvReply.setTextWithStateAndCache(reply, mCollapsedStatus, message.hashCode(), mCollapsedHeightStatus);
        }
    }

    private void showImgList(ArrayList<String> imgList) {
        // A null or empty list hides the grid.
        if (imgList == null || imgList.size() <= 0) {
            rvImgList.setVisibility(View.GONE);
        } else {
            rvImgList.setVisibility(View.VISIBLE);
            // A four-column layout manager is set on each bind, but the spacing decoration is
            // added only when none exists, so repeated binds do not stack spacing.
            rvImgList.setLayoutManager(new GridLayoutManager(context, 4));
            if (rvImgList.getItemDecorationCount() == 0) {
                rvImgList.addItemDecoration(new GridSpacingDecoration(context, 4, 8));
            }
            // A new adapter is made on each bind over the given list; each cell loads its URL
            // without cropping.
            BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img_list, imgList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    RectRoundImageView ivImg = helper.getView(R.id.iv_img_list);
                    ImageHelper.loadNoCrop(ivImg, item);
                }
            };
            // Wraps every URL in a UserPhoto and opens ShowPhotoActivity at the tapped index. For
            // example, tapping the third of four images passes position 2 with all four photos.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                ArrayList<UserPhoto> photoList = new ArrayList<>();
                for (String url : imgList) {
                    UserPhoto photo = new UserPhoto();
                    photo.setPhotoUrl(url);
                    photoList.add(photo);
                }
                Intent intent = new Intent(context, ShowPhotoActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("photoList", photoList);
                context.startActivity(intent);
            });
            rvImgList.setAdapter(adapter);
        }
    }

}
