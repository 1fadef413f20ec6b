/*
 * Shows a user's mounts as pictures, puts a status badge over each one whose status is 1 or 2, and
 * reports picture taps as item child clicks.
 */
package com.dratavan.erban.ui.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * <p> 坐骑 </p>
 *
 */
public class MyCarAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    public MyCarAdapter() {
        super(R.layout.user_info_my_car_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, CarInfo item) {
        // -1 means no badge: status 2 maps to the expired icon, status 1 to the other badge icon,
        // and any other status keeps -1.
        int res = -1;
        if (item.getStatus() == 2) {
            res = R.drawable.ic_car_expire;
        } else if (item.getStatus() == 1){
            res = R.drawable.ic_car_down;
        }
        // The flag is visible only for status 1 or 2 and invisible otherwise, so its image is left
        // unchanged when no badge applies.
        holder.setVisible(R.id.user_info_car_flag, item.getStatus() == 2 || item.getStatus() == 1)
                .addOnClickListener(R.id.user_info_car_pic);
        if(res != -1) {
            holder.setImageResource(R.id.user_info_car_flag, res);
        }
        ImageView mImageView = holder.getView(R.id.user_info_car_pic);
        ImageLoader.loadNoAnimate(mContext, item.getPic(), mImageView);
    }

}
