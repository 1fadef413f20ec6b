package com.dratavan.erban.ui.im.avtivity;

import com.dratavan.xchat_android_library.base.BaseView;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/** The black list screen: the black listed users, or why they could not be loaded. */
public interface BlackListManageView extends BaseView {
    void onLoadError(Throwable e);

    void showBlackList(List<NimUserInfo> data);
}
