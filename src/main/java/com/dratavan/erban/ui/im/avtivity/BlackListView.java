package com.dratavan.erban.ui.im.avtivity;

import com.dratavan.xchat_android_library.base.BaseView;

/** The add-to-black-list screen: the outcome of adding or removing an account. */
public interface BlackListView extends BaseView {
    void onAddBlackListResult(boolean success);

    void onRemoveBlackListResult(boolean success);
}
