/*
 * Binds car items in a shop list. Each row shows a badge chosen by label type, the price, the day
 * limit and the limit text, and the row whose adapter position equals selectedPosition is
 * highlighted. Which buttons show depends on whether the signed-in user's uid equals the uid given
 * at construction. Button taps are registered as child clicks for the list's listener to handle.
 * After a purchase, updateItem marks the matching item and redraws only its row.
 */
package com.dratavan.erban.decoration.adapter;

import android.text.TextUtils;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.databinding.CarInfoBaseBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.Objects;

public class CarShopAdapter extends BaseAdapter<CarInfo> {
    // 当前选中的位置
    private int selectedPosition = -1;
    /**
     * Uid whose cars are listed. It is compared as a string with the current user's uid in
     * convert.
     */
    private String ownerUid;

    public CarShopAdapter(int layoutResId, int headerLayout, String uid) {
        super(layoutResId, headerLayout);
        ownerUid = uid;
    }

    @Override
    protected void convert(BindingViewHolder helper, CarInfo item) {
        super.convert(helper, item);
        CarInfoBaseBinding binding = (CarInfoBaseBinding) helper.getBinding();
        // The highlight, the badge flag and the car frame all follow selectedPosition, not any
        // field of the item.
        boolean isSelect = selectedPosition == helper.getAdapterPosition();
        binding.topLayout.setSelected(isSelect);
        binding.setShowBadge(isSelect);
        binding.carFrame.setVisibility(selectedPosition == helper.getAdapterPosition() ? View.VISIBLE : View.GONE);
        // Label types 1 to 4 each pick one badge drawable and 0 hides the icon. Any other value
        // leaves the icon as this recycled view last had it.
        if (item.getLabelType() == 0) {
            binding.avatarIcon.setVisibility(View.GONE);
        } else if (1 == item.getLabelType()) {
            binding.avatarIcon.setVisibility(View.VISIBLE);
            binding.avatarIcon.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == item.getLabelType()) {
            binding.avatarIcon.setVisibility(View.VISIBLE);
            binding.avatarIcon.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == item.getLabelType()) {
            binding.avatarIcon.setVisibility(View.VISIBLE);
            binding.avatarIcon.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == item.getLabelType()) {
            binding.avatarIcon.setVisibility(View.VISIBLE);
            binding.avatarIcon.setImageResource(R.drawable.ic_mark_exclusive);
        }

        // Appending "" turns the price into text, so setText never takes a numeric price as a
        // resource id.
        binding.expireText.setText(item.getPrice() + "");
        binding.validText.setText("时限" + item.getDays() + "天");
        binding.durationText.setText(item.getLimitDesc());

        // String.valueOf never returns null here, so a null ownerUid simply fails the match.
        // tv_buy and tv_send get the opposite flag from tv_send_direct, so only one group shows
        // for a given owner check.
        boolean isSelfCar = Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), ownerUid);
        // Label type 3 swaps layout_normal for layout_limit. The two get opposite flags, so one of
        // them shows at a time.
        boolean limit = 3 == item.getLabelType();
        helper.setVisible(R.id.tv_gold, !limit);
        helper.setGone(R.id.tv_buy, isSelfCar);
        helper.setGone(R.id.tv_send, isSelfCar);
        helper.setGone(R.id.tv_send_direct, !isSelfCar);
        helper.setGone(R.id.layout_normal, !limit);
        helper.setGone(R.id.layout_limit, limit);
        // tv_get depends only on whether the item has a redirect link.
        helper.setGone(R.id.tv_get, !TextUtils.isEmpty(item.getRedirectLink()));
        // status == 3 -> 续费, otherwise -> 购买
        helper.setText(R.id.tv_buy, item.getStatus() == 3 ? "续费" : "购买");

        // Listeners are registered again on every bind. The child-click listener tells the five
        // buttons apart by view id.
        helper.addOnClickListener(R.id.tv_send)
                .addOnClickListener(R.id.tv_buy)
                .addOnClickListener(R.id.tv_get)
                .addOnClickListener(R.id.tv_try_drive)
                .addOnClickListener(R.id.tv_send_direct);

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the position and requests no redraw, so the caller must refresh the old and new
     * rows itself.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 购买后刷新 bean
     */
    public void updateItem(CarInfo carInfo) {
        // An id of zero or below, or an empty list, ends the call with nothing changed.
        if (carInfo.getCarId() <= 0 || CollectionUtils.isEmpty(mData)) {
            return;
        }
        // indexOf matches through CarInfo's equals, so the lookup follows how that class defines
        // equality. No match means no change.
        int index = mData.indexOf(carInfo);
        if (index == -1) {
            return;
        }
        // Status 3 makes convert label the buy button as renewal. The remaining days are replaced,
        // not added: 10 left and 30 bought gives 30.
        mData.get(index).setStatus(3);
        mData.get(index).setRemainingDay(carInfo.getDays());
        notifyItemChanged(index);
    }
}
