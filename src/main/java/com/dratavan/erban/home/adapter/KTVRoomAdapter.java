/*
 * Shows KTV rooms three to a row, with type 2 items drawn as empty placeholder tiles. Every tile's
 * width is computed from the screen width on each bind. Real rooms get a click that opens the
 * room, a lock marker, an animated live icon, the online count, the title, the current song and a
 * rounded cover. The context and the corner radius are fixed in the constructor and shared by
 * every bind.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.home.bean.KTVRoom;

import java.util.List;

public class KTVRoomAdapter extends BaseMultiItemQuickAdapter<KTVRoom, BaseViewHolder> {

    private Context context;
    /**
     * A 9dp corner radius, converted to pixels once and used for both cover loading paths.
     */
    private int cornerRadius;

    public KTVRoomAdapter(Context context, List<KTVRoom> data) {
        super(data);
        this.context = context;
        this.cornerRadius = DensityUtil.dp2px(context, 9);

        float width = context.getResources().getDimension(com.netease.nim.uikit.R.dimen.tag_height);
        float height = context.getResources().getDimension(com.netease.nim.uikit.R.dimen.tag_height);

        // Type 1 uses the real room layout and type 2 uses the empty-room layout; both must
        // contain ll_container and iv_cover.
        addItemType(1, R.layout.item_home_ktv_room);
        addItemType(2, R.layout.item_home_empty_ktv_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, final KTVRoom item) {
        View ll_container = helper.getView(R.id.ll_container);
        // Width example: a 1080px screen at density 3 gives (1080 - 150) / 3 = 310px per tile.
        ViewGroup.LayoutParams params = ll_container.getLayoutParams();
        // 动态计算item的宽度 ,要扣减item与item的间距及父布局的内边距
        params.width = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 50)) / 3;
        ll_container.setLayoutParams(params);

        // The placeholder image skips both the memory cache and the disk cache, and the method
        // returns before any room fields are bound.
        if (item.getItemType() == 2) { // 设置空房间占位图
            ImageView ivCover = helper.getView(R.id.iv_cover);
            GlideApp.with(context)
                    .load(R.mipmap.bg_item_empty_ktv_room)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivCover);
            return;
        }
        // The listener is replaced on every bind and captures this item, so a recycled row opens
        // the correct room.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVRoomActivity.start(context, item.getRoomUid());
            }
        });

        // 设置封面背景及是否有锁
        helper.getView(R.id.lock_bg).setVisibility(TextUtils.isEmpty(item.getRoomPwd()) ? View.GONE : View.VISIBLE);
        LivingIconView livingIconView = helper.getView(R.id.liv_living_icon);
        // The live icon is set to white and its animation is started again on every bind of a real
        // room.
        livingIconView.setColor(Color.WHITE);
        livingIconView.startAnimation();
        helper.setText(R.id.tv_online_number, context.getString(R.string.online_number_text, item.getOnlineNum()))
                .setText(R.id.tv_title, item.getTitle());

        // With a song name, it is formatted into home_ktv_singing_song; otherwise the fixed
        // no-song string is shown.
        if (!TextUtils.isEmpty(item.getSingingMusicName())) {
            helper.setText(R.id.tv_singing_song, String.format(context.getResources().getString(R.string.home_ktv_singing_song), item.getSingingMusicName()));
        } else {
            helper.setText(R.id.tv_singing_song, context.getResources().getString(R.string.home_ktv_no_singing_song));
        }

        ImageView coverImage = helper.getView(R.id.iv_cover);
        // Without an avatar, the default cover is loaded with the same centre crop and rounded
        // corners, so both cases have the same shape.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.loadRoundedImage(context, item.getAvatar(), coverImage, R.drawable.default_cover, cornerRadius);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover)
                    .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                    .into(coverImage);
        }
    }
}
