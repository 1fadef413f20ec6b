/*
 * Binds PublishItem entries to cells of the photo picker grid used when composing a post. The cell
 * height is computed once in the constructor and forced onto every bound view. Items with button
 * type 1 show a fixed add icon, others load their path with center crop and rounded corners. The
 * delete icon is hidden for the add item and its clicks go to the adapter's child-click listener.
 */
package com.dratavan.erban.community.publish;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.community.bean.PublishItem;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<PublishItem, BaseViewHolder> {

    /**
     * Computed once from the application context, so it does not follow later screen size changes.
     */
    private final int itemHeight;

    public ImageAdapter(int layoutResId, List<PublishItem> data) {
        super(layoutResId, data);
        Context context = BasicConfig.INSTANCE.getAppContext();
        //计算这个item的高度
        int screenWidth = DensityUtil.getScreenWidth(context);
        int dp40 = DensityUtil.dip2px(context,40.0);
        // Integer division floors; with a 1080 px screen and 40 dp equal to 120 px, each cell is
        // (1080 - 120) / 3 = 320 px high.
        itemHeight = (screenWidth - dp40) /3;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishItem item) {
        // Makes clicks on the delete icon reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_delete);
        helper.setVisible(R.id.iv_delete, !item.isAddItem());
        //高度的处理
        ViewGroup.LayoutParams params  =  helper.itemView.getLayoutParams();
        // Set on every bind because recycled views keep whatever height they had.
        params.height = itemHeight;
        helper.itemView.setLayoutParams(params);

        ImageView imageView = helper.getView(R.id.iv_photo);
        // This choice uses getButtonType while the delete icon uses isAddItem, so the two flags
        // are set independently.
        if (item.getButtonType() == 1) {
            imageView.setImageResource(R.drawable.icon_add_photo);
        } else {
            GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(item.getPath())
                    .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(imageView.getContext(), 20.0)))
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .into(imageView);
        }

        // The GIF tag is shown only when fileTag is 1 and otherwise set to GONE, so it takes no
        // space.
        helper.setGone(R.id.iv_gif_tag, item.getFileTag() == 1);
    }

}
