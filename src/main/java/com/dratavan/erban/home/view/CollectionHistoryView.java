/*
 * View contract for a screen that is told when a refresh has finished and is handed separate lists
 * of favourite rooms and room history.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;
import com.dratavan.xchat_android_core.home.bean.CollectionRoom;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface CollectionHistoryView extends BaseView {
    /**
     * 刷新完毕
     */
    void onRefreshDone();

    /**
     * 收藏房间列表
     */
    void showCollections(List<CollectionRoom> list);

    /**
     * 历史记录列表
     */
    void showHistory(List<RoomHistoryInfo> list);
}
