package com.dratavan.erban.ui.user;

import android.os.Bundle;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * The profile ("资料") tab of UserInfoActivity: UserInfoFragment's rows for one user, filled with
 * the profile the activity has loaded.
 */
public class UserBaseInfoFragment extends UserInfoFragment {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public UserBaseInfoFragment newInstance(long userId) {
            Bundle bundle = new Bundle();
            bundle.putLong("userId", userId);
            UserBaseInfoFragment fragment = new UserBaseInfoFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Kept for initiate when the rows are not built yet; bound at once otherwise.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (descAdapter != null) {
            bindUserInfo(userInfo);
        }
    }
}
