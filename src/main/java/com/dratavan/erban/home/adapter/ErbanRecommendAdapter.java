/*
 * Binds the home recommendation list, with three item types mapped to layouts in the constructor.
 * Type 3 hands the item to a RoomItemView, type 2 binds nothing, and any other type fills a room
 * card: a click to enter the room, an animated live icon, the online count, title, lock marker,
 * badge and cover. The constructor turns 9 dp into the cover corner radius and reads the tag
 * height dimension, which sizes remote badges.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.erban.ui.widget.RoomItemView;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.util.List;

public class ErbanRecommendAdapter extends BaseMultiItemQuickAdapter<HomeRoom, BaseViewHolder> {
    private int tagHeight;
    private int cornerRadius;
    private Context context;

    public ErbanRecommendAdapter(Context context, List<HomeRoom> data) {
        super(data);
        addItemType(1, R.layout.item_erban_recommend);
        addItemType(3, R.layout.item_room_recommended);
        addItemType(2, R.layout.item_erban_grid_empty);
        this.context = context;
        cornerRadius = DensityUtil.dip2px(context, 9);
        float tabLabelHeight = context.getResources().getDimension(com.netease.nim.uikit.R.dimen.tag_height);
        // The cast truncates the pixel size toward zero, so 28.5 px becomes 28.
        tagHeight = (int) (context.getResources().getDimension(com.netease.nim.uikit.R.dimen.tag_height));
    }


    private void bindRoomView(BaseViewHolder helper, HomeRoom item) {
        ((RoomItemView) helper.getView(R.id.riv_room_view)).bindRoom(item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeRoom item) {
        if (item.getItemType() == 3) {
            bindRoomView(helper, item);
            return;
        }

        if (item.getItemType() == 2) {
            bindEmptyItem(helper, item);
            return;
        }

        // Set on each bind so the listener captures the current item; the room is opened by the
        // item's uid.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVRoomActivity.start(context, item.getUid());
            }
        });

        LivingIconView livingIconView = (LivingIconView) helper.getView(R.id.liv_living_icon);
        livingIconView.setColor(Color.WHITE);
        livingIconView.startAnimation();
        int onlineNumber = item.getOnlineNum();
        helper.setText(R.id.tv_online_number, context.getString(R.string.online_number_text, onlineNumber));
        helper.setText(R.id.tv_title, item.getTitle());
        // The lock marker shows only for rooms with a non-empty password.
        helper.getView(R.id.lock_bg).setVisibility(!TextUtils.isEmpty(item.getRoomPwd()) ? View.VISIBLE : View.GONE);

        ImageView ivTabLabel = (ImageView) helper.getView(R.id.iv_tab_label);
        // A recommended room takes priority over a badge URL. With neither, the label is INVISIBLE
        // rather than GONE, so it keeps its layout space.
        if (item.getIsRecom() > 0) {
            ivTabLabel.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_king_recommend);
            GlideApp.with(context)
                    .load(drawable)
                    .fitCenter()
                    .into(ivTabLabel);
        } else if (!TextUtils.isEmpty(item.badge)) {
            ivTabLabel.setVisibility(View.VISIBLE);
            GlideApp.with(context)
                    .load(item.badge)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Height over width: a badge 120 wide and 40 tall gives 0.333, so with
                            // a tag height of 48 px the view becomes 144 by 48, which keeps the
                            // image's proportions.
                            float imageRatio = (resource.getIntrinsicHeight() + 0f) / resource.getIntrinsicWidth();
                            int labelWidth = Math.round(tagHeight / imageRatio);
                            int labelHeight = tagHeight;

                            ViewGroup.LayoutParams layoutParams = ivTabLabel.getLayoutParams();
                            layoutParams.width = labelWidth;
                            layoutParams.height = labelHeight;
                            ivTabLabel.setLayoutParams(layoutParams);

                            ivTabLabel.setImageDrawable(resource);
                            // Returning true tells Glide the listener has set the drawable itself,
                            // so Glide does not set it on the target again.
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide apply its usual failure handling to the
                            // view.
                            return false;
                        }
                    })
                    .into(ivTabLabel);
        } else {
            ivTabLabel.setVisibility(View.INVISIBLE);
        }

        ImageView ivCoverImage = (ImageView) helper.getView(R.id.iv_cover);
        // A non-empty avatar is loaded through ImageLoader with default_cover as fallback;
        // otherwise default_cover itself is center-cropped and rounded to cornerRadius.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.loadWithSize250(item.getAvatar(), ivCoverImage, R.drawable.default_cover);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover)
                    .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                    .into(ivCoverImage);
        }
    }

    private void bindEmptyItem(BaseViewHolder helper, HomeRoom item) {
    }
}
