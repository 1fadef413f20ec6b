/*
 * Card for one room in the home list. bindRoom fills the cover, title, online count, lock marker,
 * category tag, badge tag and recommend marker from a HomeRoom, and a tap anywhere on the card
 * opens AVRoomActivity for the bound room's uid. Tag images load through Glide listeners that
 * resize the target ImageView to a fixed height while keeping the image's aspect ratio. The bound
 * room is kept in a field shared by bindRoom and onClick. The showLiving flag must be set before
 * bindRoom, because it is read only there.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class RoomItemView extends LinearLayout implements View.OnClickListener {
    private LivingIconView livingIcon;
    private ImageView cover;
    private ImageView categoryTab;
    private ImageView lockBg;
    private ImageView labelTab;
    private ImageView emperorRecommend;
    private TextView onlineNumber;
    private TextView title;
    private Context context;
    /**
     * Stays null until bindRoom runs, and onClick does nothing while it is null.
     */
    private HomeRoom room;
    private boolean showLiving;

    @Override
    public void onClick(View view) {
        if (room != null) {
            AVRoomActivity.start(context, room.getUid());
        }
    }

    /**
     * Read only inside bindRoom, so changing it after binding has no visible effect until the next
     * bind.
     */
    public void setShowLiving(boolean showLiving) {
        this.showLiving = showLiving;
    }

    private LinearLayout nameContainer;
    private int coverRoundSize;
    private int categoryTagHeight;
    private int labelTagHeight;

    public RoomItemView(Context context) {
        this(context, null);
    }

    public RoomItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LinearLayout.inflate(context, R.layout.list_room_item_view, this);
        livingIcon = (LivingIconView) findViewById(R.id.liv_living_icon);
        cover = (ImageView) findViewById(R.id.iv_cover);
        categoryTab = (ImageView) findViewById(R.id.iv_tab_category);
        lockBg= (ImageView) findViewById(R.id.lock_bg);
        title = (TextView) findViewById(R.id.title);
        labelTab = (ImageView) findViewById(R.id.iv_tab_label);
        emperorRecommend = (ImageView) findViewById(R.id.iv_emperor_recommend);
        onlineNumber = (TextView) findViewById(R.id.tv_online_number);
        nameContainer = (LinearLayout) findViewById(R.id.ll_name_container);
        // Both tag heights come from the same dimension, so category and badge tags are scaled to
        // the same height.
        coverRoundSize = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
        categoryTagHeight = (int) context.getResources().getDimension(R.dimen.tag_height);
        labelTagHeight = (int) context.getResources().getDimension(R.dimen.tag_height);

        setOnClickListener(this);
        // By default the card shows the animated living icon.
        showLiving = true;
    }

    public void bindRoom(HomeRoom room) {

        this.room = room;
        // A null room hides the card but keeps its space in the layout, because INVISIBLE is used
        // rather than GONE.
        if (room == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Only the hiding branch changes visibility; the other branch starts the icon's animation
        // in a fixed dark color.
        if (showLiving) {
            livingIcon.setColor(getResources().getColor(R.color.color_333333));
            livingIcon.startAnimation();
        } else {
            livingIcon.setVisibility(View.INVISIBLE);
        }
        onlineNumber.setText(getResources().getString(R.string.online_number_text, room.getOnlineNum()));
        title.setText(room.getTitle());
        // The lock marker appears only for rooms with a non-empty password.
        lockBg.setVisibility(TextUtils.isEmpty(room.getRoomPwd())?View.GONE:View.VISIBLE);

        // 分类tab
        GlideApp.with(context)
                .load(TextUtils.isEmpty(room.tagPict) ? R.mipmap.ic_tag_default : room.tagPict)
                .placeholder(R.mipmap.ic_tag_default)
                .error(R.mipmap.ic_tag_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, which then shows the
                        // error drawable set above.
                        return false;
                    }

                    // Scales the tag to categoryTagHeight while keeping its aspect ratio. A 60 x
                    // 20 drawable with a tag height of 30 gives a ratio of 0.333 and a width of
                    // round(30 / 0.333) = 90. Returning true tells Glide the drawable was already
                    // set here, so the target does not set it again.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 调整宽度
                        float standardHeight = categoryTagHeight;
                        float actualHeight = resource.getIntrinsicHeight() + 0f;
                        float actualWidth = resource.getIntrinsicWidth() + 0f;
                        float ratio = actualHeight / actualWidth;
                        int width = Math.round(standardHeight / ratio);
                        int height = categoryTagHeight;
                        ViewGroup.LayoutParams layoutParams = categoryTab.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        categoryTab.setLayoutParams(layoutParams);
                        categoryTab.setImageDrawable(resource);
                        return true;
                    }
                })
                .into(categoryTab);

        // 标签tab
        labelTab.setVisibility(TextUtils.isEmpty(room.badge) ? GONE : VISIBLE);
        // This load runs whether or not the badge is empty; visibility was set just above from the
        // badge string.
        GlideApp.with(context)
                .load(room.badge)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Failure handling is left to Glide, and no error drawable is set for the
                        // badge.
                        return false;
                    }

                    // Same height-preserving resize as the category tag, but using labelTagHeight
                    // and labelTab.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 调整宽度
                        float standardHeight = labelTagHeight;
                        float actualHeight = resource.getIntrinsicHeight() + 0f;
                        float actualWidth = resource.getIntrinsicWidth() + 0f;
                        float ratio = actualHeight / actualWidth;
                        int width = Math.round(standardHeight / ratio);
                        int height = labelTagHeight;
                        ViewGroup.LayoutParams layoutParams = labelTab.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        labelTab.setLayoutParams(layoutParams);
                        labelTab.setImageDrawable(resource);
                        return true;
                    }
                })
                .into(labelTab);

//        标签tab end

        // 皇帝推荐
        emperorRecommend.setVisibility(room.getIsRecom() > 0 ? View.VISIBLE : View.GONE);

        // The recommend image is always loaded; only its visibility depends on getIsRecom being
        // positive.
        GlideApp.with(context)
                .load(context.getResources().getDrawable(R.drawable.ic_king_recommend))
                .fitCenter()
                .into(emperorRecommend);


        // Rooms with an avatar go through ImageLoader. Otherwise the default cover is drawn
        // center-cropped with coverRoundSize rounded corners.
        if (!TextUtils.isEmpty(room.getAvatar())) {
            ImageLoader.loadWithSize150(room.getAvatar(), cover, R.drawable.default_cover);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover)
                    .transforms(new CenterCrop(),
                            new RoundedCorners(coverRoundSize))
                    .into(cover);
        }
    }
}
