/*
 * Shows guest-mode party entries in a single layout, with a title and an uncropped avatar. Taps on
 * the row container are reported through the adapter's child-click listener.
 */
package com.dratavan.erban.miniworld.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;

/**
 * 游客模式语音派对列表适配器
 */
public class GuestAudioPartyAdapter extends BaseQuickAdapter<AudioPartyInfo, BaseViewHolder> {


    public GuestAudioPartyAdapter() {
        super(R.layout.item_guest_audio_party);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioPartyInfo item) {
        helper.setText(R.id.tv_name_guest_audio_party, item.getTitle());
        CircleImageView avatar=helper.getView(R.id.civ_guest_audio_party);
       ImageHelper.loadNoCrop(avatar,item.getAvatar());
        // The host must set an item-child click listener to react to these taps, because no
        // item-click handling is set up here.
        helper.addOnClickListener(R.id.cl_guest_audio_party);
    }
}
