/*
 * Binds the user's owned cars. Each row's picture, price text, renew or buy label, remaining-time
 * text, usable label, badge and sale-state text are derived from status, remainingDay, labelType
 * and the using flag. convert computes outOfValidTime from status and remaining days and passes it
 * to updateUsableLabel. It then calls updateLabelBadge after the renew or buy label is set, so
 * limit types can hide that label. updateBoughtCar extends days after a renewal and setDrivingCar
 * marks one car as in use, each followed by a redraw.
 */
package com.dratavan.erban.decoration.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.databinding.CarInfoBinding;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

public class MyCarAdapter extends BaseAdapter<CarInfo> {

    public MyCarAdapter(int layoutResId, int headerLayout) {
        super(layoutResId, headerLayout);
    }

    @Override
    protected void convert(BindingViewHolder helper, CarInfo item) {
        super.convert(helper, item);
        CarInfoBinding binding = (CarInfoBinding) helper.getBinding();
        // Glide loads the picture without animation or transformation, fit to center.
        GlideApp.with(binding.carImage).load(item.getPic()).dontAnimate().dontTransform().fitCenter().into(binding.carImage);

        // Both buttons are registered as child clicks on every bind.
        helper.addOnClickListener(R.id.tv_buy);
        helper.addOnClickListener(R.id.tv_used);

        boolean isSelected = item.isSelected();
        // The frame follows the item's own selected flag, not an adapter position.
        binding.frameContainer.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        int remainingDay = item.getRemainingDay();
        int status = item.getStatus();
        binding.carDescText.setText(item.getPriceStr());
        boolean outOfValidTime;
        // outOfValidTime is true only for status 3 with remainingDay 0 or more. Status 3 with 5
        // days shows the renew label and later enables the usable label. Status 3 with -1 falls to
        // the else branch, where neither 1 nor 2 matches, so carNameText keeps its previous state.
        if (remainingDay >= 0 && status == 3) {
            binding.carNameText.setVisibility(View.VISIBLE);
            binding.carNameText.setText(mContext.getString(R.string.renew));
            outOfValidTime = true;
        } else {
            if (status == 1) {
                binding.carNameText.setVisibility(View.GONE);
            } else if (status == 2) {
                binding.carNameText.setVisibility(View.VISIBLE);
                binding.carNameText.setText(mContext.getString(R.string.buy));
            }
            outOfValidTime = false;
        }

        //剩余时间
        if (remainingDay >= 0 && status == 3) {
            // Same condition as the branch above: 5 days gives the remainder string plus "5天"
            // inside the status wrapper. Statuses 1 and 2 show past-due text, and any other case
            // leaves the text from an earlier bind.
            binding.carLevelText.setText(String.format(binding.carLevelText.getResources().getString(R.string.decoration_status_wrapper), binding.carLevelText.getResources().getString(R.string.decoration_remainder) + remainingDay + "天"));
        } else if (status == 1 || status == 2) {
            binding.carLevelText.setText(String.format(binding.carLevelText.getResources().getString(R.string.decoration_status_wrapper), binding.carLevelText.getResources().getString(R.string.past_due)));
        }

        //使用标签状态
        updateUsableLabel(binding.carTagText, outOfValidTime, item.isUsing());
        //右上角标签
        updateLabelBadge(item, binding.carIcon, binding.carNameText);

        // Status 1 wins over label type and shows the off-sale text. Otherwise label types 3 and 4
        // show the not-for-sale text and the rest hide the view.
        if (status == 1) {
            binding.carTimeText.setVisibility(View.VISIBLE);
            binding.carTimeText.setText("已下架");
        } else {
            if (3 == item.getLabelType() || 4 == item.getLabelType()) {
                binding.carTimeText.setVisibility(View.VISIBLE);
                binding.carTimeText.setText("暂不出售");
            } else {
                binding.carTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 续费
     */
    public void updateBoughtCar(CarInfo carInfo) {
        // An id of zero or below, or an empty list, ends the call with nothing changed.
        if (carInfo.getCarId() <= 0 || CollectionUtils.isEmpty(mData)) {
            return;
        }
        // The item is found through CarInfo's equals. No match, no change.
        int index = mData.indexOf(carInfo);
        if (index == -1) {
            return;
        }
        // Positive remaining days are extended, otherwise restarted: 4 left and 30 bought gives
        // 34, while 0 left gives 30.
        if (mData.get(index).getRemainingDay() > 0) {
            mData.get(index).setRemainingDay(mData.get(index).getRemainingDay() + carInfo.getDays());
        } else {
            mData.get(index).setRemainingDay(carInfo.getDays());
        }
        // Status 3 with days 0 or more sends the next convert into the renew branch.
        mData.get(index).setStatus(3);
        notifyItemChanged(index);
    }

    /**
     * Visibility, text and enabled state are set in every branch, so a recycled view carries
     * nothing over. When outOfValidTime is false the label is hidden and disabled. Otherwise it is
     * shown and enabled, reading label_used when isUsed is true and label_can_use when not.
     */
    private void updateUsableLabel(TextView tvUsableLabel, boolean outOfValidTime, boolean isUsed) {
        if (!outOfValidTime) {
            tvUsableLabel.setVisibility(View.GONE);
            tvUsableLabel.setText(mContext.getString(R.string.label_can_use));
            tvUsableLabel.setEnabled(false);
        } else {
            if (isUsed) {
                tvUsableLabel.setVisibility(View.VISIBLE);
                tvUsableLabel.setText(mContext.getString(R.string.label_used));
                tvUsableLabel.setEnabled(true);
            } else {
                tvUsableLabel.setVisibility(View.VISIBLE);
                tvUsableLabel.setText(mContext.getString(R.string.label_can_use));
                tvUsableLabel.setEnabled(true);
            }
        }
    }

    /**
     * tvTimeLimit receives carNameText from convert. Label types 3 and 4 therefore hide the renew
     * or buy label, overriding what convert set just before. Types 0 to 2 leave it as set.
     */
    private void updateLabelBadge(CarInfo carInfo, ImageView ivLabelType, TextView tvTimeLimit) {
        if (carInfo.getLabelType() == 0) {
            ivLabelType.setVisibility(View.GONE);
        } else if (1 == carInfo.getLabelType()) {
            ivLabelType.setVisibility(View.VISIBLE);
            ivLabelType.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == carInfo.getLabelType()) {
            ivLabelType.setVisibility(View.VISIBLE);
            ivLabelType.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == carInfo.getLabelType()) {
            ivLabelType.setVisibility(View.VISIBLE);
            ivLabelType.setImageResource(R.drawable.ic_mark_limit);
            tvTimeLimit.setVisibility(View.GONE);
        } else if (4 == carInfo.getLabelType()) {
            ivLabelType.setVisibility(View.VISIBLE);
            ivLabelType.setImageResource(R.drawable.ic_mark_exclusive);
            tvTimeLimit.setVisibility(View.GONE);
        }
    }

    public void setDrivingCar(CarInfo usingCarInfo) {
        // An empty list returns at once. With data present, usingCarInfo must be non-null because
        // its id is read for each item.
        if (CollectionUtils.isEmpty(mData)) {
            return;
        }

        // Every item is written, not only the match. Cars whose id equals the given id end with
        // using 1 and all others with 0; a duplicate id would mark several.
        for (int i = 0; i < mData.size(); i++) {
            CarInfo carInfo = mData.get(i);
            if (usingCarInfo.getCarId() == carInfo.getCarId()) {
                carInfo.setUsing(1);
            } else {
                carInfo.setUsing(0);
            }
        }

        // Any row's flag may have changed, so the whole list is redrawn.
        notifyDataSetChanged();
    }
}
