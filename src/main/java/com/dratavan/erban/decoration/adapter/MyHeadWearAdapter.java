/*
 * Binds the user's owned headwear. Each row gets a picture, a frame shown from the item's selected
 * flag, a badge chosen by label type, a use button whose look depends on status, a name or
 * sale-state text, and expiry text. Status 2 hides and disables tvSend and swaps its background.
 * The original background is saved in a view tag so a later bind of another item on the same
 * recycled view can restore it. Child clicks for tv_buy and tv_used are registered on each bind.
 */
package com.dratavan.erban.decoration.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.databinding.HeadWearDetailBinding;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

public class MyHeadWearAdapter extends BaseAdapter<HeadWearInfo> {

    public MyHeadWearAdapter(int layoutResId, int headerLayout) {
        super(layoutResId, headerLayout);
    }

    @Override
    protected void convert(BindingViewHolder helper, HeadWearInfo item) {
        super.convert(helper, item);
        HeadWearDetailBinding binding = (HeadWearDetailBinding) helper.getBinding();
        ImageLoader.loadNoAnimate(mContext, item.getPic(), binding.ivHeadWear);
        helper.addOnClickListener(R.id.tv_buy);
        helper.addOnClickListener(R.id.tv_used);
        // Frame visibility comes from the item's own selected flag, not from an adapter position.
        binding.flRoot.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // Label types 1 to 4 pick a drawable and 0 hides the tag. Other values leave it as
        // previously bound.
        if (item.getLabelType() == 0) {
            binding.ivTag.setVisibility(View.GONE);
        } else if (1 == item.getLabelType()) {
            binding.ivTag.setVisibility(View.VISIBLE);
            binding.ivTag.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == item.getLabelType()) {
            binding.ivTag.setVisibility(View.VISIBLE);
            binding.ivTag.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == item.getLabelType()) {
            binding.ivTag.setVisibility(View.VISIBLE);
            binding.ivTag.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == item.getLabelType()) {
            binding.ivTag.setVisibility(View.VISIBLE);
            binding.ivTag.setImageResource(R.drawable.ic_mark_exclusive);
        }

        // The null check on the tag keeps the first background saved. A second status-2 bind
        // therefore never stores bg_my_head_invalid as the original.
        if (item.getStatus() == 2) {
            binding.tvSend.setVisibility(View.GONE);
            binding.tvSend.setEnabled(false);
            // The own background is kept once, wrapped so that a null background is kept too.
            if (binding.tvSend.getTag(R.id.tv_send) == null) {
                binding.tvSend.setTag(R.id.tv_send, new Drawable[]{binding.tvSend.getBackground()});
            }
            binding.tvSend.setBackgroundResource(R.drawable.bg_my_head_invalid);
            binding.tvSend.setText("使用");
        } else {
            binding.tvSend.setVisibility(View.VISIBLE);
            binding.tvSend.setEnabled(true);
            // The saved background is restored only if a status-2 bind stored one. A view never
            // bound with status 2 has no tag and keeps its own.
            Drawable[] sendBackground = (Drawable[]) binding.tvSend.getTag(R.id.tv_send);
            if (sendBackground != null) {
                binding.tvSend.setBackground(sendBackground[0]);
            }
        }
        // A disabled item shows the off-sale text in tvBuy whatever its label type. Enabled items
        // with types 0 to 2 show the name, and types 3 or 4 show the not-for-sale text. Other type
        // values leave both views as previously bound.
        if (!item.isEnableStatus()) {
            binding.tvName.setVisibility(View.GONE);
            binding.tvBuy.setVisibility(View.VISIBLE);
            binding.tvBuy.setText("已下架");
        } else {
            if (item.getLabelType() == 0) {
                binding.tvName.setVisibility(View.VISIBLE);
                binding.tvBuy.setVisibility(View.GONE);
            } else if (1 == item.getLabelType()) {
                binding.tvName.setVisibility(View.VISIBLE);
                binding.tvBuy.setVisibility(View.GONE);
            } else if (2 == item.getLabelType()) {
                binding.tvName.setVisibility(View.VISIBLE);
                binding.tvBuy.setVisibility(View.GONE);
            } else if (3 == item.getLabelType()) {
                binding.tvName.setVisibility(View.GONE);
                binding.tvBuy.setText("暂不出售");
                binding.tvBuy.setVisibility(View.VISIBLE);
            } else if (4 == item.getLabelType()) {
                binding.tvName.setVisibility(View.GONE);
                binding.tvBuy.setText("暂不出售");
                binding.tvBuy.setVisibility(View.VISIBLE);
            }
        }
        // Status 2 shows past-due text. Any other status joins remainder, expireDays and the day
        // string, so 7 gives remainder + "7" + day.
        if (item.getStatus() == 2) {
            binding.tvTimeLimit.setText(mContext.getString(R.string.past_due));
        } else {
            binding.tvTimeLimit.setText(mContext.getString(R.string.decoration_remainder) + item.getExpireDays() + mContext.getString(R.string.day));
        }
    }

}
