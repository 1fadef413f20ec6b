/*
 * Callbacks for a screen that shows a list of OptionInfo entries, or an error message instead.
 */
package com.dratavan.erban.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface HallOptionView extends BaseView {
    void showOptionError(String errorMessage);

    void showOptions(List<OptionInfo> list);
}
