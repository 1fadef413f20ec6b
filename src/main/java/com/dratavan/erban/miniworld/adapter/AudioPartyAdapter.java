/*
 * Binds a voice-party list with two row types: type 1 rows show a party's title, online count,
 * gender icon, tag image and host avatar, and type 2 rows use an empty-state layout with nothing
 * bound. When the party's owner flag is set, the row gets a grey background, a red title, the
 * owner badge, the owner marker view and the owner join-button style. Taps on the join button go
 * through the adapter's child-click listener, not its item-click listener.
 */
package com.dratavan.erban.miniworld.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyItem;

import java.util.List;

/**
 * 语音派对列表适配器
 */
public class AudioPartyAdapter extends BaseMultiItemQuickAdapter<AudioPartyItem, BaseViewHolder> {
    /**
     * Kept apart from the base adapter's own context and used for colour lookups and tag image
     * loading.
     */
    private Context context;

    public AudioPartyAdapter(Context context, List<AudioPartyItem> data, long worldId) {
        super(data);
        this.context = context;
        // Each item's getItemType must return 1 or 2 so that a layout is found.
        addItemType(1, R.layout.item_audio_party);
        addItemType(2, R.layout.layout_audio_empty);
    }

    private void bindItem(BaseViewHolder helper, AudioPartyItem item) {
        // A type 1 item must carry an AudioPartyInfo, or the cast throws; null data leaves the row
        // unbound.
        AudioPartyInfo partyInfo = (AudioPartyInfo) item.getData();
        if (partyInfo == null) return;
        boolean isOwner = partyInfo.isOwnerFlag();
        helper.setBackgroundColor(R.id.rl_item_audio_party, ContextCompat.getColor(context, isOwner ? R.color.color_F7F7F7 : com.netease.nim.uikit.R.color.white));
        helper.setTextColor(R.id.tv_name_audio_party, ContextCompat.getColor(context, isOwner ? R.color.color_FF3B30 : R.color.color_333333));
        helper.setText(R.id.tv_name_audio_party, partyInfo.getTitle());
        // For example, an online count of 12 shows as "12在线".
        helper.setText(R.id.tv_online_number, partyInfo.getOnlineNum() + "在线");
        // Only gender 1 maps to the male icon, and any other value shows the female icon.
        helper.setImageResource(R.id.iv_gender, partyInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        ImageView imgTag = helper.itemView.findViewById(R.id.iv_tag_audio);
        ImageLoader.loadNoAnimate(context, partyInfo.getTagPict(), imgTag);
        ImageView imgHead = helper.itemView.findViewById(R.id.img_head);
        ImageLoader.loadUserHead(partyInfo.getAvatar(), imgHead);

        helper.setGone(R.id.iv_is_owner, isOwner);
        helper.setBackgroundRes(R.id.tv_join_item_audio_party, isOwner ? R.drawable.bg_item_join_audio_party_owner : R.drawable.bg_item_join_audio_party);
        // Registers the join button so the host's item-child click listener receives its taps.
        helper.addOnClickListener(R.id.tv_join_item_audio_party);
        helper.setGone(R.id.v_bg_mini_world_owner, isOwner);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioPartyItem item) {
        if (item == null) {
            return;
        }
        // Type 2 rows are static, so only type 1 needs binding.
        if (item.getItemType() == 1) {
            bindItem(helper, item);
        }
    }
}
