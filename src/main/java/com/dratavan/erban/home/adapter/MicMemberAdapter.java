/*
 * Shows a row of mic seat avatars, one per MicMemberInfo in the list given to the constructor. A
 * seat whose avatar isEmptyText reports as empty shows the add icon instead of a loaded image.
 */
package com.dratavan.erban.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.MicAvatarBinding;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.utils.TextUtils;

import java.util.List;

public class MicMemberAdapter extends BaseQuickAdapter<MicMemberInfo, MicMemberAdapter.MicMemberViewHolder> {

    public MicMemberAdapter(List<MicMemberInfo> data) {
        super(R.layout.item_mic_member, data);
    }

    @Override
    protected void convert(MicMemberViewHolder holder, MicMemberInfo info) {
        // Both branches set the image, so a recycled seat never keeps an earlier member's avatar.
        if (TextUtils.isEmptyText(info.getAvatar())) {
            holder.binding.micAvatar.setImageResource(R.drawable.ic_select_room_item_add);
        } else {
            ImageLoader.loadNoAnimate(mContext, info.getAvatar(), holder.binding.micAvatar);
        }
    }

    class MicMemberViewHolder extends BaseViewHolder {

        private final MicAvatarBinding binding;

        public MicMemberViewHolder(View view) {
            super(view);
            // The binding is created once per seat view and reused by every later convert on that
            // holder.
            binding = MicAvatarBinding.bind(view);
        }
    }
}
