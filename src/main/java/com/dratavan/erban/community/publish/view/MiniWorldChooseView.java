/*
 * Callbacks a mini-world picker screen implements: show a list of worlds, a message, an empty
 * state, or a failed request's error.
 */
package com.dratavan.erban.community.publish.view;

import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * Demsg:选择小地图
 */
public interface MiniWorldChooseView extends BaseView {

    void showMiniWorlds(List<MiniWorldChooseInfo> worlds);

    void showToast(String msg);

    void showEmpty();

    void onRequestFailed(Throwable throwable);
}
