/*
 * Binds each PublishItem to one grid cell of the feedback screen. Button type 1 shows the static
 * add icon; any other item loads its path through Glide, center-cropped with 12 dp rounded
 * corners, using default_cover while loading and on failure. The list is the one FeedbackActivity
 * mutates in place.
 */
package com.dratavan.erban.ui.setting;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.community.bean.PublishItem;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<PublishItem, BaseViewHolder> {
    public FeedbackAdapter(List<PublishItem> dataList) {
        super(R.layout.item_image_feedback, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishItem item) {
        // A null item leaves the cell as it was, without binding anything.
        if (item == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.iv_image_feedback);

        if (item.getButtonType() == 1) {
            imageView.setImageResource(R.drawable.ic_add_feedback);
        } else {
            GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(item.getPath())
                    .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(imageView.getContext(), 12.0)))
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .into(imageView);
        }
    }
}
