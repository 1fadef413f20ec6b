/*
 * Binds each world dynamic to a row: nickname, image grid, head wear, avatar, nameplate, time,
 * tags, expandable text, comment and like counts, and click handlers. Pixel sizes are computed
 * once in the constructor from dp values and the screen width, then reused on every bind. Text
 * expansion state is stored per adapter position in expandStates and expandedLineCounts, so a
 * recycled row shows its own expanded or collapsed state. Like taps go through LikeClickListener
 * and LikeResultObserver, which read currentUid and context from here and call back into
 * updateLikeView. Comment and row taps open DynamicDetailActivity.
 */
package com.dratavan.erban.community.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.DynamicImageAdapter;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.square.adapter.BaseCountdownAdapter;
import com.dratavan.erban.community.square.adapter.SquareDynamicAdapter;
import com.dratavan.erban.community.widget.DynamicNickDetailWidget;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.image2.ImageItemConverter;
import com.dratavan.erban.dynamic.util.DynamicTextBuilder;
import com.dratavan.erban.dynamic.util.MediaSizeCalculator;
import com.dratavan.erban.dynamic.util.Size;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.List;

/**
 * 小世界动态Adapter
 *
 */
public class WorldDynamicAdapter extends BaseCountdownAdapter {

    /**
     * Package-visible so LikeClickListener can send it with like requests. It is also passed to
     * the detail screen and to statistics.
     */
    long currentUid;

    private int avatarSize;
    private int contentIndent;

    private int topMarginNormal;
    private int topMarginCompact;

    private int imageMaxWidth;
    private int imageSpacing;

    /**
     * Keyed by adapter position and passed to the text view, which reads and updates it.
     */
    private SparseBooleanArray expandStates = new SparseBooleanArray();
    private SparseIntArray expandedLineCounts = new SparseIntArray(2);

    /**
     * Package-visible because LikeClickListener binds the like request to it. It also starts the
     * detail and profile screens.
     */
    Context context;

    public WorldDynamicAdapter(Context context, long currentUid) {
        super(R.layout.item_world_dynamic);
        this.context = context;
        this.currentUid = currentUid;

        this.avatarSize = UIUtil.dip2px(context, 32);
        this.contentIndent = UIUtil.dip2px(context, 15);

        this.topMarginNormal = UIUtil.dip2px(context, 15);
        this.topMarginCompact = UIUtil.dip2px(context, 7.5);

        // A single image is at most 68% of the screen width. On a 1080 px screen this is 1080 * 68
        // / 100 = 734 px after integer division.
        imageMaxWidth = UIUtil.getScreenWidth(context) * 68 / 100;

        imageSpacing = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void convert(SquareDynamicAdapter.SquareDynamicHolder holder, WorldDynamicBean wdb) {

        boolean isContentEmpty = TextUtils.isEmpty(wdb.getContent());
        boolean isFirstDynamic = wdb.isFirstDynamic();
        // The text block is hidden only when the content is empty and this is not the first
        // dynamic. The first dynamic keeps it even with empty content.
        boolean isHideContent = isContentEmpty && !isFirstDynamic;

        // 1. nick
        holder.setText(R.id.tv_nick, wdb.getNick());

        // 2. image
        RecyclerView imageRv = holder.getView(R.id.rv_image);
        List<DynamicMedia> imgList = wdb.getDynamicResList();
        // The grid appears only for type 2 with a non-empty media list. In every other case it is
        // hidden.
        if (wdb.getType() == 2 && imgList != null && imgList.size() > 0) {
            imageRv.setVisibility(View.VISIBLE);
            setupImageGrid(imageRv, imgList, isHideContent);
        } else {
            imageRv.setVisibility(View.GONE);
        }

        // 3. noble head wear
        ImageView noHeadWearView = holder.getView(R.id.iv_head_wear);
        // Clears any Glide request still running on the recycled view, so a previous row's head
        // wear cannot load in later.
        GlideApp.with(noHeadWearView.getContext()).clear(noHeadWearView);
        String headWear = wdb.getHeadwearPic();
        String micDecorate = wdb.getMicDecorate();
        // The head wear picture wins over the mic decoration. With neither, the image is cleared.
        if (!TextUtils.isEmpty(headWear)) {
            NobleUtil.loadHeadWear(headWear, noHeadWearView);
        } else if (!TextUtils.isEmpty(micDecorate)) {
            NobleUtil.loadResource(micDecorate, noHeadWearView);
        } else {
            noHeadWearView.setImageDrawable(null);
        }

        ImageHelper.loadNoCrop(holder.getView(R.id.iv_avatar), wdb.getAvatar());

        DynamicNickDetailWidget nickDetailWidget = holder.getView(R.id.widget_nick_detail);
        nickDetailWidget.setData(wdb);

        View ivOfficialMask = holder.getView(R.id.in_official_mask);
        // A nameplate shows the mask view with its word and icon. The inner views are null-checked
        // before use.
        if (wdb.getNameplate() != null) {
            ivOfficialMask.setVisibility(View.VISIBLE);
            TextView tvOffMask = ivOfficialMask.findViewById(R.id.tv_official_mask);
            if (tvOffMask != null) {
                tvOffMask.setText(wdb.getNameplate().getFixedWord());
            }

            ImageView ivOffMask = ivOfficialMask.findViewById(R.id.iv_official_mask);
            if (ivOffMask != null) {
                NobleUtil.loadResource(wdb.getNameplate().getIconPic(), ivOffMask);
            }
        } else {
            ivOfficialMask.setVisibility(View.GONE);
        }

        // 5. time
        holder.setText(R.id.tv_time, TimeFormatUtil.formatRelativeTime(wdb.getPublishTime()));

        bindTags(holder, wdb.getTagList());

        ExpandableTextView etvContent = holder.getView(R.id.etv_content);
        etvContent.setEventType(1);

        if (isHideContent) {
            etvContent.setVisibility(View.GONE);
        } else {
            etvContent.setVisibility(View.VISIBLE);
            // 7. content text
            etvContent.setTextWithStateAndCache(
                    DynamicTextBuilder.buildDynamicText(wdb, etvContent.textView, avatarSize, contentIndent),
                    expandStates, holder.getAdapterPosition(), expandedLineCounts);
        }

        // 8. 评论数
        updateCommentCount(holder, wdb.getCommentCount());

        // 9. like
        updateLikeView(holder, wdb.getLikeCount(), wdb.isLike(), false);

        // 10. 点赞按钮
        LinearLayout llLike = holder.getView(R.id.ll_like);
        // Re-enabled on bind, since a recycled row's button may still be disabled by a request
        // made for another bean.
        llLike.setEnabled(true);
        // A fresh listener per bind captures this row's bean and holder, so the result updates the
        // right item.
        llLike.setOnClickListener(new LikeClickListener(this, llLike, wdb, holder));

        // 评论按钮
        holder.getView(R.id.ll_comment).setOnClickListener(v -> {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.EVENT_WORLD_COMMENT_MOMENTS,
                    "点击列表评论按钮-区分-小世界客态页");

            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_COMMENT_MOMENTS_B,
                    "点击评论按钮进入详情页的次数，区分小世界-" + currentUid);

            // true marks entry from the comment button. The row tap below passes false for the
            // same screen.
            DynamicDetailActivity.start(
                    context,
                    wdb.getDynamicId(),
                    currentUid,
                    holder.getAdapterPosition(),
                    true,
                    1
            );
        });

        View.OnClickListener itemClickListener = v ->
                DynamicDetailActivity.start(
                        context,
                        wdb.getDynamicId(),
                        currentUid,
                        holder.getAdapterPosition(),
                        false,
                        1
                );

        // The same listener goes on the inner text view, so taps on the text open the detail page
        // like taps elsewhere on the row.
        TextView etvContentTV = etvContent.textView;
        if (etvContentTV != null) {
            etvContentTV.setOnClickListener(itemClickListener);
        }

        holder.itemView.setOnClickListener(itemClickListener);

        // These two views are exposed as item-child clicks for whoever set the adapter's
        // child-click listener.
        holder.addOnClickListener(R.id.iv_more)
                .addOnClickListener(R.id.ll_share);

        View.OnClickListener clickAvatarListener = v -> Navigator.openUserInfo(context, wdb.getUid());
        holder.getView(R.id.iv_avatar).setOnClickListener(clickAvatarListener);
        holder.getView(R.id.widget_nick_detail).setOnClickListener(clickAvatarListener);

        bindWorkOrder(wdb.getWorkOrder(), holder);
    }

    /**
     * Negative counts show "0" and counts of 1000 or more show "999+", so 1234 shows "999+". A
     * liked state either plays the frame animation or shows its last frame as a still image; an
     * unliked state shows the unliked icon.
     */
    final void updateLikeView(SquareDynamicAdapter.SquareDynamicHolder holder, int likeCount, boolean isLike, boolean playAnim) {
        TextView tvLike = holder.getView(R.id.tv_like);

        String tv = likeCount < 0 ? "0" : (likeCount >= 1000 ? "999+" : String.valueOf(likeCount));
        tvLike.setText(tv);

        ImageView ivLikeAnim = holder.getView(R.id.iv_like_anim);

        if (isLike) {
            if (playAnim) {
                AnimationDrawable anim = (AnimationDrawable) context
                        .getResources().getDrawable(R.drawable.anim_list_dy_like);

                ivLikeAnim.setImageDrawable(anim);

                // AnimationDrawable.start has no effect while it is already running. Stopping
                // first makes it replay from the first frame.
                anim.stop();
                anim.start();

            } else {
                ivLikeAnim.setImageResource(R.drawable.icon_dy_list_like_00013);
            }
        } else {
            ivLikeAnim.setImageResource(R.drawable.icon_dy_list_like_false);
        }
    }

    /**
     * For several images, the grid fills the width and wraps its height. For one image,
     * MediaSizeCalculator fits it within imageMaxWidth, and the grid becomes that size plus
     * imageSpacing in each direction. A null list, or a null single element, returns early and
     * leaves the layout untouched.
     */
    private void setupImageGrid(RecyclerView recyclerView, List<DynamicMedia> imgList, boolean isHideContent) {
        if (imgList == null) {
            return;
        }

        // This default is kept for multi-image grids, and its height is what setSingleHeight
        // receives in that case.
        Size imgSize = new Size(imageMaxWidth);

        ViewGroup.MarginLayoutParams rvParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();

        if (imgList.size() > 1) {
            rvParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rvParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        } else {
            DynamicMedia img = null;
            if (imgList.size() > 0) {
                img = imgList.get(0);
            }
            if (img == null) {
                return;
            }

            imgSize = MediaSizeCalculator.calcMediaSize(img, imageMaxWidth);

            int rvWidth = imgSize.width + imageSpacing;
            int rvHeight = imgSize.height + imageSpacing;

            rvParams.width = rvWidth;
            rvParams.height = rvHeight;
        }

        if (isHideContent) {
            // The top margin is tighter when the text above is hidden.
            rvParams.topMargin = topMarginCompact;
        } else {
            rvParams.topMargin = topMarginNormal;
        }

        recyclerView.setLayoutParams(rvParams);

        // 禁止 RecyclerView 嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);

        // One image gets one column and two images get two. Three or more get three columns.
        int spanCount = imgList.size() > 2 ? 3 : imgList.size();

        // VERTICAL GridLayoutManager
        GridLayoutManager rvLayoutManager = new GridLayoutManager(mContext, spanCount);

        recyclerView.setLayoutManager(rvLayoutManager);

        DynamicImageAdapter imgAdapter = new DynamicImageAdapter(R.layout.item_dynamic_image, imgList);
        imgAdapter.setSingleHeight(imgSize.height);
        // Tapping an image opens the full-screen viewer on all images at the tapped index, with
        // saving enabled. mContext is cast to Activity here.
        imgAdapter.setOnItemClickListener((adapter1, view, position) ->
                BigPhotoActivity.start(
                        ((Activity) mContext),
                        ImageItemConverter.toCustomItems(imgList),
                        position,
                        new PagerOption().setSave(true)
                )
        );

        recyclerView.setAdapter(imgAdapter);
    }

    /**
     * Uses the same display rule as the like count: negative shows "0" and 1000 or more shows
     * "999+".
     */
    private void updateCommentCount(SquareDynamicAdapter.SquareDynamicHolder holder, int commentCount) {
        TextView tvComment = holder.getView(R.id.tv_comment);
        tvComment.setText(commentCount < 0 ? "0" : (commentCount >= 1000 ? "999+" : String.valueOf(commentCount)));
    }
}
