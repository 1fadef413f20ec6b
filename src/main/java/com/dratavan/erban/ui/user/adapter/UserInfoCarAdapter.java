/*
 * Binds car rows on a user profile list. After the shared base binding, type 7 rows show a car
 * picture with an optional status badge, and type 8 rows show a send-car button. Both row types
 * report taps through the adapter's child-click mechanism.
 */
package com.dratavan.erban.ui.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.CarButtonInfo;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public class UserInfoCarAdapter extends UserTabBaseAdapter {


    protected UserInfoCarAdapter() {
        super(null, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        // The base call fills gift-title rows (type 2); this class adds only the car types, so
        // every other type gets the base binding alone.
        super.convert(helper, item);
        int itemType = item.getItemType();
        switch (itemType) {
            case 7:
                bindCarInfo(helper, item);
                break;
            case 8:
                bindCarButton(helper, item);

                break;
            default:
                break;
        }
    }

    private void bindCarButton(BaseViewHolder helper, UserInfoItem item) {
        CarButtonInfo button = (CarButtonInfo) item.getData();
        if (button == null) {
            return;
        }
        helper.setText(R.id.tv_send_car, button.getContext())
                .addOnClickListener(R.id.tv_send_car);
    }

    private void bindCarInfo(BaseViewHolder helper, UserInfoItem item) {
        CarInfo carInfo = (CarInfo) item.getData();
        if (carInfo == null) {
            return;
        }
        // -1 marks that no badge drawable applies: status 2 picks the expired icon and status 1
        // the down icon. Any other status hides the badge and leaves its image as it was.
        int resid = -1;
        if (carInfo.getStatus() == 2) {
            resid = R.drawable.ic_car_expire;
        } else if (carInfo.getStatus() == 1) {
            resid = R.drawable.ic_car_down;
        }
        // The picture is registered as a child-click target so the hosting screen's child click
        // listener receives taps on the car.
        helper.setVisible(R.id.user_info_car_flag, carInfo.getStatus() == 2 || carInfo.getStatus() == 1)
                .addOnClickListener(R.id.user_info_car_pic);
        if (resid != -1) {
            helper.setImageResource(R.id.user_info_car_flag, resid);
        }
        ImageView imageView = helper.getView(R.id.user_info_car_pic);
        ImageLoader.loadNoAnimate(mContext, carInfo.getPic(), imageView);
    }

}
