/*
 * Binds each WorldDynamicBean of the square feed to a list row: image grid, author, region and
 * time, expandable text, like and comment counts, and click handlers. Likes go through
 * LikeClickListener and LikeResponseObserver, which call back into updateLikeView. Deletes run
 * from showMorePopup through DeleteConfirmListener to deleteDynamic, whose consumers remove the
 * row or show a toast. Until setMoreDialog is called, the more button only shows an error toast.
 */
package com.dratavan.erban.community.square.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.community.widget.GridImageWidget;
import com.dratavan.erban.dynamic.gift.GiftSendHelper;
import com.dratavan.erban.dynamic.util.DynamicTextBuilder;
import com.dratavan.erban.image.CountDownTimerUtils;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.erban.widgetutil.ProfileMenus;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.List;

/**
 * 小世界动态列表适配器
 */
public class SquareDynamicAdapter extends BaseCountdownAdapter<WorldDynamicBean, SquareDynamicAdapter.SquareDynamicHolder> {
    /**
     * Expand state per row, handed to ExpandableTextView together with the row's adapter position
     * as key.
     */
    private SparseBooleanArray expandStates = new SparseBooleanArray();
    /**
     * Cached text line counts, also keyed by adapter position and shared with ExpandableTextView.
     */
    private SparseIntArray lineCounts = new SparseIntArray(2);
    /**
     * Package-private so the listener and consumer classes in this package can show toasts in it
     * and bind requests to it.
     */
    Context context;
    /**
     * Created once and shared by every row's send-gift button.
     */
    private GiftSendHelper giftSendHelper;
    /**
     * avatarSizePx and contentPaddingPx are passed to DynamicTextBuilder when the content text is
     * built.
     */
    private int avatarSizePx;
    private int contentPaddingPx;
    /**
     * Image grid width is the screen width minus 40dp; for example, a 1080px screen at density 3
     * gives 1080 - 120 = 960px.
     */
    private int gridWidth;
    /**
     * 12dp grid margin used when the text is shown; contentMarginSmallPx (7.5dp) is used when the
     * text is hidden.
     */
    private int contentMarginPx;
    private int contentMarginSmallPx;
    private int dividerDp;
    /**
     * Read once in the constructor. A row counts as the user's own when its uid equals this value,
     * so a later login change is not seen here.
     */
    private long currentUid;
    /**
     * Null until setMoreDialog is called; while null, showMorePopup shows a toast and returns.
     */
    private DialogManager moreDialog;
    /**
     * Row holder that adds a settable bound position and countdown callback to BaseViewHolder.
     */
    public static class SquareDynamicHolder extends BaseViewHolder{
        private int bindPosition;
        private CountDownTimerUtils.CountDownCallback itemData;

        public SquareDynamicHolder(View view) {
            super(view);
        }

        public void setItemData(CountDownTimerUtils.CountDownCallback itemData){
            this.itemData = itemData;
        }

        public int getBindPosition() {
            return bindPosition;
        }

        public CountDownTimerUtils.CountDownCallback getItemData() {
            return itemData;
        }

        public void setBindPosition(int bindPosition) {
            this.bindPosition = bindPosition;
        }
    }

    /**
     * Pixel sizes are converted from dp once here, so convert does not recompute them for each
     * row.
     */
    public SquareDynamicAdapter(Context context, int maxImageCount) {
        super(R.layout.item_square_dynamic);
        this.context = context;
        giftSendHelper = new GiftSendHelper(context);
        avatarSizePx = DensityUtil.dp2px(context, 32);
        contentPaddingPx = DensityUtil.dp2px(context, 15);
        contentMarginPx = DensityUtil.dp2px(context, 12);
        contentMarginSmallPx = DensityUtil.dp2px(context, 7.5);
        int screenWidth = DensityUtil.getScreenWidth(context);
        int expectWidth = DensityUtil.getScreenWidth(context) * 68 / 100;
        dividerDp = 10;
        gridWidth = screenWidth - DensityUtil.dp2px(context, 40);
        currentUid = AuthModel.get().getCurrentUid();
    }

    public void setMoreDialog(DialogManager moreDialog) {
        this.moreDialog = moreDialog;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(SquareDynamicHolder helper, WorldDynamicBean item) {
        // The text is hidden only when it is empty and the dynamic is not marked first; a first
        // dynamic keeps its text view even when empty.
        boolean hideContent = TextUtils.isEmpty(item.getContent()) && !item.isFirstDynamic();
        GridImageWidget imgWidget =  helper.getView(R.id.widget_image);
        imgWidget.setDividerDp(dividerDp);
        imgWidget.setRvWidth(gridWidth);
        // The grid gets the smaller margin when there is no text above it.
        imgWidget.bindDynamic(item, hideContent ? contentMarginSmallPx : contentMarginPx);

        // 头像
        ImageLoader.loadRoundedSmall(context, item.getAvatar(), helper.getView(R.id.iv_avatar));
        // 昵称
        TextView mTvNickname = helper.getView(R.id.tv_nickname);
        mTvNickname.setText(item.getNick());
        // 性别
        ImageView mIvSex = helper.getView(R.id.iv_sex);
        // Gender 1 shows the male icon and 2 the female icon; any other value hides the icon.
        if (item.getGender() == 1) {
            mIvSex.setVisibility(View.VISIBLE);
            mIvSex.setImageResource(R.drawable.ic_male);
        } else if (item.getGender() == 2) {
            mIvSex.setVisibility(View.VISIBLE);
            mIvSex.setImageResource(R.drawable.ic_female);
        } else {
            mIvSex.setVisibility(View.GONE);
        }
        // 城市& 发送时间
        helper.setText(R.id.tv_time, item.getIpRegion() + "  " + TimeFormatUtil.formatRelativeTime(item.getPublishTime()));
        // 内容
        ExpandableTextView expandableTextView = helper.getView(R.id.etv_content);
        expandableTextView.setEventType(4);
        if (hideContent) {
            expandableTextView.setVisibility(View.GONE);
        } else {
            expandableTextView.setVisibility(View.VISIBLE);
            CharSequence spannableStringBuilder = DynamicTextBuilder.buildDynamicText(item, expandableTextView.textView, avatarSizePx, contentPaddingPx);
            // Passing the adapter position lets a rebound row find its stored expand state and
            // cached line count.
            expandableTextView.setTextWithStateAndCache(spannableStringBuilder, expandStates, helper.getAdapterPosition(), lineCounts);
        }
        // 评论
        final int commentCount = item.getCommentCount();
        // Comment and like counts are capped for display by the update methods below.
        updateCommentView(helper, commentCount);
        // 点赞
        updateLikeView(helper, item.getLikeCount(), item.isLike(), false);
        final LinearLayout detailView = (LinearLayout) helper.getView(R.id.ll_like);
        // Re-enabled on every bind because a recycled view may still be disabled from a request
        // made for another item.
        detailView.setEnabled(true);
        // A new listener on each bind captures the current item and holder.
        detailView.setOnClickListener(new LikeClickListener(this, detailView, item, helper));
        // 评论按钮
        helper.getView(R.id.tv_comment).setOnClickListener(view -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_COMMENT_MOMENTS,
                    "点击列表评论按钮-区分-动态广场");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_COMMENT_MOMENTS_B,
                    "点击评论按钮进入详情页的次数，区分小世界-" + item.getWorldId());
            // The comment button opens the details with the flag true; plain taps below open them
            // with false.
            DynamicDetailActivity.start(context, item.getDynamicId(), item.getWorldId(),
                    helper.getAdapterPosition(), true, 6);
        });
        // 跳转详情
        View.OnClickListener detailListener = view -> DynamicDetailActivity.start(context, item.getDynamicId(),
                item.getWorldId(), helper.getAdapterPosition(), false, 6);
        TextView contentTextView = expandableTextView.textView;
        if (contentTextView != null) {
            // The text view gets the same listener as the row, so tapping the text also opens the
            // details.
            contentTextView.setOnClickListener(detailListener);
        }
        helper.itemView.setOnClickListener(detailListener);
        // 更多
        ImageView ivMore = helper.getView(R.id.iv_more);
        // Own dynamics show the delete icon; others show the generic action icon.
        if (isOwnDynamic(item)) {
            ivMore.setImageResource(R.drawable.icon_moments_list_item_del);
        } else {
            ivMore.setImageResource(R.drawable.moments_action);
        }
        // The position is read when tapped, not when bound, so it follows moves made after
        // binding.
        helper.getView(R.id.iv_more).setOnClickListener(view -> showMorePopup(item,helper.getAbsoluteAdapterPosition()));
        // 分享: the fragment's child-click listener shares the dynamic
        helper.addOnClickListener(R.id.iv_share);
        // 头像昵称点击
        View.OnClickListener avatarListener = view -> Navigator.openUserInfo(context, item.getUid());
        helper.getView(R.id.iv_avatar).setOnClickListener(avatarListener);
        helper.getView(R.id.tv_nickname).setOnClickListener(avatarListener);
        // 赠送礼物
        helper.getView(R.id.tv_send_gift).setOnClickListener(view -> giftSendHelper.sendGift(item.getUid()));
    }

    /**
     * Own dynamics get a delete confirmation that leads to deleteDynamic. Other dynamics get a
     * report menu built from the dynamic id.
     */
    private void showMorePopup(final WorldDynamicBean bean, final int position) {
        if (moreDialog == null) {
            Toast.makeText(context, "参数错误操作失败!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isOwnDynamic(bean)) {
            moreDialog.showConfirmDialog("删除后不可恢复，确定删除该动态吗?",new DeleteConfirmListener(this, bean, position));
        } else {
            Log.d("showMorePopupWindow", "showMorePopupWindow pos:" + position);
            List<PopupButton> options = ProfileMenus.buildReportOptions(1,-1,(int)bean.getDynamicId());
            moreDialog.showPopupMenu(options,"取消");
        }
    }


    /**
     * Null-safe: a null bean is never treated as the user's own.
     */
    private boolean isOwnDynamic(WorldDynamicBean bean) {
        return bean != null && bean.getUid() == currentUid;
    }

    /**
     * Sends the delete without binding to a context. Success removes the row only if the position
     * still matches the item; failure shows a toast.
     */
    public void deleteDynamic(WorldDynamicBean item,int position){
        DynamicModel.get()
                .delete(item.getWorldId(), item.getDynamicId())
                .subscribe(new DeleteSuccessConsumer(this, position, item), new DeleteErrorConsumer(this));
    }

    /**
     * Shows negative counts as "0" and 1000 or more as "999+" (999 gives "999", 1000 gives
     * "999+"), then sets the heart's selected state. LikeResponseObserver also calls this after a
     * successful toggle.
     */
    final void updateLikeView(BaseViewHolder helper, int likeCount, boolean isLike, boolean withAnim) {
        String likeNum;
        if (likeCount < 0) {
            likeNum = "0";
        } else {
            if(likeCount >= 1000) {
                likeNum = "999+";
            } else {
                likeNum = String.valueOf(likeCount);
            }
        }
        TextView likeView = (TextView) helper.getView(R.id.tv_like);
        likeView.setText(likeNum);
        ImageView imageView = helper.getView(R.id.iv_like_pic);
        imageView.setSelected(isLike);
    }

    /**
     * Uses the same limits as the like count: below 0 shows "0", and 1000 or more shows "999+".
     */
    private void updateCommentView(BaseViewHolder helper, int commentCount) {
        String commentNum;
        if (commentCount < 0) {
            commentNum = "0";
        } else {
            if(commentCount >= 1000) {
                commentNum = "999+";
            } else {
                commentNum = String.valueOf(commentCount);
            }
        }
        TextView commentView = (TextView) helper.getView(R.id.tv_comment);
        commentView.setText(commentNum);
    }
}
