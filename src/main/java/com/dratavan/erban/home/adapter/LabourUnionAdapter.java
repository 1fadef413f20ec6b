/*
 * Shows guild entries in a list, binding each GuildListInfo to a data-binding layout and loading
 * its avatar. Each row's holder registers itself as the click handler on the time text view. A tap
 * hands the guild currently stored in that row's binding to the listener set through
 * setOnUnionClickListener, and nothing happens while no listener is set.
 */
package com.dratavan.erban.home.adapter;

import android.view.View;

import com.xinyue.bandianplanet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.databinding.LabourUnionItemBinding;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.guild.bean.GuildListInfo;

public class LabourUnionAdapter extends BaseQuickAdapter<GuildListInfo, LabourUnionAdapter.UnionViewHolder> {

    /**
     * Read when a tap happens, not when a row is bound, so a listener set after rows are on screen
     * still receives their taps.
     */
    private OnUnionClickListener clickListener;

    @Override
    protected void convert(UnionViewHolder holder, GuildListInfo info) {
        // Storing the info in the binding is what lets onClick later read back which guild this
        // recycled row shows.
        holder.binding.setGuildInfo(info);
        ImageLoader.loadNoAnimate(mContext, info.getGuildAvatar(), holder.binding.avatarImage);
        // Shows the guild number after a fixed label prefix.
        holder.binding.countText.setText("公会长ID：" + info.getGuildErbanNo());
    }

    protected LabourUnionAdapter() {
        super(R.layout.item_labour_union);
    }

    public void setOnUnionClickListener(OnUnionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnUnionClickListener {
        void onUnionClick(GuildListInfo guildInfo);
    }

    class UnionViewHolder extends BaseViewHolder implements View.OnClickListener {

        private final LabourUnionItemBinding binding;

        public UnionViewHolder(View view) {
            super(view);
            binding = LabourUnionItemBinding.bind(view);
            binding.timeText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onUnionClick(binding.getGuildInfo());
            }
        }
    }
}
