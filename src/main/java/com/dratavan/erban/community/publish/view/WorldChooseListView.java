/*
 * Callbacks for a world-list screen: receive the world choices to show, or a message text.
 */
package com.dratavan.erban.community.publish.view;

import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * Demsg:地图列表
 */
public interface WorldChooseListView extends BaseView {

    void showWorldChoices(List<MiniWorldChooseInfo> list);

    void showMessage(String msg);
}
