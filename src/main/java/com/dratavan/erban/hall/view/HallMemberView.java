/*
 * Callbacks for a screen that shows a list of MemberInfo entries, or a failure message in their
 * place.
 */
package com.dratavan.erban.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface HallMemberView extends BaseView {
    void showFailure(String errorMessage);

    void showMembers(List<MemberInfo> memberInfoList);
}
