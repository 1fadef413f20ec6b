/*
 * View callbacks for a paged family game list, where success and failure both report the page that
 * was loaded.
 */
package com.dratavan.erban.family.mvp.view;

import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 家族游戏列表：page 为刚加载的页（从 1 开始）
 */
public interface FamilyGameListView extends BaseView {
    void showGames(List<FamilyGameInfo> gameInfos, int page);

    void showGamesError(String message, int page);
}
