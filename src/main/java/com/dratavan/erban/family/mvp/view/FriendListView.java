/*
 * View callbacks for a paged friend list of users: replace, append, and a separate error callback
 * for each path.
 */
package com.dratavan.erban.family.mvp.view;

import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface FriendListView extends BaseView {
    void showFriends(List<UserInfo> userInfos);

    void appendFriends(List<UserInfo> userInfos);

    void showError(String message);

    void showLoadMoreError(String message);
}
