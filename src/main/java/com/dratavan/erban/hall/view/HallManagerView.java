/*
 * Callbacks for a screen that lists MemberInfo entries as managers, or shows an error text
 * instead.
 */
package com.dratavan.erban.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface HallManagerView extends BaseView {
    void showManagerError(String error);

    void showManagers(List<MemberInfo> value);
}
