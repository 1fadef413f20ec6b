/*
 * Callbacks for online members: one takes a list of OnlineChatMember with an int start, and the
 * other takes a count delivered as a String with an int type.
 */
package com.dratavan.erban.roomview;

import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface OnlineMemberView extends BaseView {
    /**
     * 成员信息
     */
    void onMembersLoaded(List<OnlineChatMember> members, int start);

    /**
     * 在线人数
     */
    void onCountChanged(String count, int type);
}
