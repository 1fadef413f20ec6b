/*
 * Member-list view contract: a total count, a full list through showMembers, further entries
 * through appendMembers and a separate admin list. It has distinct error callbacks for general,
 * add and remove failures.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListMemberInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface MiniWorldMemberView extends BaseView {
    void showCount(int count);

    void showMembers(List<MiniWorldMemberListMemberInfo> data);

    void appendMembers(List<MiniWorldMemberListMemberInfo> data);

    void showAdmins(List<MiniWorldMemberListMemberInfo> data);

    void showToast(String msg);

    void showError(String error);

    void showRemoveError(String msg);

    void showAddError(String msg);

    void hideLoading();
}
