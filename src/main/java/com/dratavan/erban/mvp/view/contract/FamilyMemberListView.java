/*
 * A view contract whose one callback asks for the family member list to be refreshed.
 */
package com.dratavan.erban.mvp.view.contract;

import com.dratavan.xchat_android_library.base.BaseView;

public interface FamilyMemberListView extends BaseView {
    void refreshMemberList();
}
