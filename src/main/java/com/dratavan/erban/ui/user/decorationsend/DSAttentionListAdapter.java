/*
 * Supplies AttentionInfo fields to the shared send-list row binding. Send-button taps go to a
 * listener set by the hosting fragment.
 */
package com.dratavan.erban.ui.user.decorationsend;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class DSAttentionListAdapter extends DSBaseListAdapter<AttentionInfo, BaseViewHolder> {


    /**
     * Null until setClickListener is called; taps are ignored until then.
     */
    private OnAttentionClickListener listener;

    public DSAttentionListAdapter(List<AttentionInfo> data) {
        super(data);
    }

    @Override
    public String getAvatar(AttentionInfo info) {
        return info.getAvatar();
    }

    @Override
    public int getGender(AttentionInfo info) {
        return info.getGender();
    }

    @Override
    public String getNick(AttentionInfo info) {
        return info.getNick();
    }

    @Override
    public NobleInfo getNobleInfo(AttentionInfo info) {
        // Reads the public nobleUsers field directly, unlike the other mappings, which use
        // getters.
        return info.nobleUsers;
    }

    @Override
    public String getUserDesc(AttentionInfo info) {
        return info.getUserDesc();
    }

    @Override
    public void onItemClick(AttentionInfo dsData) {
        if (listener != null) {
            listener.onAttentionClick(dsData);
        }
    }

    public void setClickListener(OnAttentionClickListener listener) {
        this.listener = listener;
    }

    public interface OnAttentionClickListener {
        void onAttentionClick(AttentionInfo info);
    }
}
