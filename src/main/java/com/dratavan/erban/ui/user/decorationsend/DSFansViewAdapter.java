/*
 * Maps FansInfo fields onto the shared send-list row. Send-button taps for a fan go to the
 * listener set via setClickListener.
 */
package com.dratavan.erban.ui.user.decorationsend;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class DSFansViewAdapter extends DSBaseListAdapter<FansInfo, BaseViewHolder> {


    /**
     * May be null; onItemClick then does nothing.
     */
    private OnFansClickListener listener;

    public DSFansViewAdapter(List<FansInfo> data) {
        super(data);
    }

    public void setClickListener(OnFansClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGender(FansInfo fansInfo) {
        return fansInfo.getGender();
    }

    @Override
    public String getNick(FansInfo fansInfo) {
        return fansInfo.getNick();
    }

    @Override
    public NobleInfo getNobleInfo(FansInfo fansInfo) {
        return fansInfo.getNobleUsers();
    }

    @Override
    public String getUserDesc(FansInfo fansInfo) {
        return fansInfo.getUserDesc();
    }

    @Override
    public void onItemClick(FansInfo info) {
        if (listener != null) {
            listener.onFansClick(info);
        }
    }

    @Override
    public String getAvatar(FansInfo fansInfo) {
        return fansInfo.getAvatar();
    }

    public interface OnFansClickListener {
        void onFansClick(FansInfo info);
    }
}
