/*
 * Binds headwear items in a shop list. Each row gets the picture, a badge chosen by label type,
 * the name, price and limit texts, and the row at selectedPosition is highlighted. Buttons are
 * switched by comparing the signed-in user's uid with the uid given at construction, and button
 * taps go to the list's child-click listener. setSelectedPosition redraws the old and new rows
 * itself, and updateItem marks a bought item and redraws its row.
 */
package com.dratavan.erban.decoration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.databinding.UserCardBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.Objects;

public class HeadWearShopAdapter extends BaseAdapter<HeadWearInfo> {
    //当前选中的位置
    private int selectedPosition = -1;
    /**
     * Uid whose headwear is listed. It is compared as a string with the current user's uid in
     * convert, so null never matches.
     */
    private String ownerUid;

    public HeadWearShopAdapter(int layoutResId, int headerLayout, String uid) {
        super(layoutResId, headerLayout);
        ownerUid = uid;
    }

    @Override
    protected void convert(BindingViewHolder helper, HeadWearInfo item) {
        super.convert(helper, item);
        UserCardBinding binding = (UserCardBinding) helper.getBinding();
        Context context = mContext;
        // The selected state, follow flag and container visibility all come from comparing
        // selectedPosition with this row's adapter position.
        binding.avatarLayout.setSelected(selectedPosition == helper.getAdapterPosition());

        ImageLoader.loadNoAnimate(context, item.getPic(), binding.avatar);
        binding.setFollowed(selectedPosition == helper.getAdapterPosition());
        binding.container.setVisibility(selectedPosition == helper.getAdapterPosition() ? View.VISIBLE : View.GONE);
        // Label types 1 to 4 choose one badge drawable each and 0 hides it. Other values leave the
        // badge as previously bound on the recycled view.
        if (item.getLabelType() == 0) {
            binding.badge.setVisibility(View.GONE);
        } else if (1 == item.getLabelType()) {
            binding.badge.setVisibility(View.VISIBLE);
            binding.badge.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == item.getLabelType()) {
            binding.badge.setVisibility(View.VISIBLE);
            binding.badge.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == item.getLabelType()) {
            binding.badge.setVisibility(View.VISIBLE);
            binding.badge.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == item.getLabelType()) {
            binding.badge.setVisibility(View.VISIBLE);
            binding.badge.setImageResource(R.drawable.ic_mark_exclusive);
        }
        // The price fills both nick and tagText. Appending "" makes each value text rather than a
        // resource id.
        binding.erbanId.setText(item.getName() + "");
        binding.nick.setText(item.getPrice() + "");
        binding.tagText.setText(item.getPrice() + "");
        binding.signature.setText("时限" + item.getDays() + "天");
        binding.onlineStatus.setText(item.getLimitDesc());

        // tv_buy and tv_send take the opposite flag from tv_send_direct, so the owner check shows
        // one group or the other.
        boolean isSelfDecoration = Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), ownerUid);
        // Label type 3 hides or shows tv_gold and switches between layout_normal and layout_limit,
        // which get opposite flags.
        boolean isLimit = 3 == item.getLabelType();
        helper.setVisible(R.id.tv_gold, !isLimit);
        helper.setGone(R.id.tv_buy, isSelfDecoration);
        helper.setGone(R.id.tv_send, isSelfDecoration);
        helper.setGone(R.id.tv_send_direct, !isSelfDecoration);
        helper.setGone(R.id.layout_normal, !isLimit);
        helper.setGone(R.id.layout_limit, isLimit);
        helper.setGone(R.id.tv_get, !TextUtils.isEmpty(item.getRedirectLink()));
        // status == 1 -> 续费, otherwise -> 购买
        helper.setText(R.id.tv_buy, item.getStatus() == 1 ? "续费" : "购买");
        // Unlike the car shop there is no try-drive button, so four child clicks are registered on
        // each bind.
        helper.addOnClickListener(R.id.tv_send)
                .addOnClickListener(R.id.tv_buy)
                .addOnClickListener(R.id.tv_get)
                .addOnClickListener(R.id.tv_send_direct);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The old row is notified before the field changes and the new row after. Rebinds run on a
        // later layout pass, when both rows read the new value. Moving from 2 to 5 redraws row 2
        // plain and row 5 highlighted. The first call notifies position -1.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    /**
     * 购买后刷新 bean
     */
    public void updateItem(HeadWearInfo headWearInfo) {
        // An id of zero or below, or an empty list, ends the call with nothing changed.
        if (headWearInfo.getHeadwearId() <= 0 || CollectionUtils.isEmpty(mData)) {
            return;
        }
        // Matching relies on HeadWearInfo's equals. Not found means no update.
        int index = mData.indexOf(headWearInfo);
        if (index == -1) {
            return;
        }
        // Status 1 makes convert show the renewal text. Unlike the car shop, no remaining days are
        // written.
        mData.get(index).setStatus(1);
        notifyItemChanged(index);
    }

}
