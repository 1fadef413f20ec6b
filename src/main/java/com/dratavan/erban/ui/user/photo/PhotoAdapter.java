/*
 * Quick list adapter for user photo thumbnails. Each row loads its photo URL without animation,
 * and the row whose position equals selectedPosition gets a highlight background.
 */
package com.dratavan.erban.ui.user.photo;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

/**
 * 照片视图列表的Adapter
 *
 */
public class PhotoAdapter extends BaseQuickAdapter<UserPhoto, BaseViewHolder> {
    protected PhotoAdapter() {
        super(0);
    }

    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, UserPhoto item) {
        FrameLayout flPhoto = helper.getView(R.id.user_fl_photo);
        ImageView ivPhoto = helper.getView(R.id.user_iv_photo_avatar);
        ImageLoader.loadNoAnimate(ivPhoto.getContext(), item.getPhotoUrl(), ivPhoto);
        // selectedPosition starts at 0, so the first item is the highlighted one unless the value
        // changes.
        if (helper.getAdapterPosition() == selectedPosition) {
            flPhoto.setBackgroundResource(R.drawable.shape_ffffff_6dp);
        } else {
            // Resource 0 clears the background, so a recycled row loses any highlight left from
            // before.
            flPhoto.setBackgroundResource(0);
        }
    }

}
