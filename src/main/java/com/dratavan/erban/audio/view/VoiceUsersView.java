/*
 * Contract for a screen that lists voice users and shows or hides a loading state while that list
 * is fetched.
 */
package com.dratavan.erban.audio.view;

import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface VoiceUsersView extends BaseView {
    /**
     * 显示语音用户列表
     *
     * @param udpUsers
     */
    void showVoiceUsers(List<UserVoiceInfo> udpUsers);

    void showLoadingView();

    void hideLoadingView();
}
