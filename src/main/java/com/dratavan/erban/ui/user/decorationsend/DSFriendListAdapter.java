/*
 * Maps friends' UserInfo fields onto the shared send-list row. Send-button taps go to the listener
 * set by setClickListener.
 */
package com.dratavan.erban.ui.user.decorationsend;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class DSFriendListAdapter extends DSBaseListAdapter<UserInfo, BaseViewHolder> {


    /**
     * Stays null until set; onItemClick ignores taps in that case.
     */
    private OnFriendClickListener listener;

    public DSFriendListAdapter(List<UserInfo> data) {
        super(data);
    }

    @Override
    public String getAvatar(UserInfo userInfo) {
        return userInfo.getAvatar();
    }

    @Override
    public int getGender(UserInfo userInfo) {
        return userInfo.getGender();
    }

    @Override
    public String getNick(UserInfo userInfo) {
        return userInfo.getNick();
    }

    @Override
    public NobleInfo getNobleInfo(UserInfo userInfo) {
        return userInfo.getNobleUsers();
    }

    @Override
    public String getUserDesc(UserInfo userInfo) {
        return userInfo.getUserDesc();
    }

    @Override
    public void onItemClick(UserInfo info) {
        if (listener != null) {
            listener.onFriendClick(info);
        }
    }

    public void setClickListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    public interface OnFriendClickListener {
        void onFriendClick(UserInfo info);
    }
}
