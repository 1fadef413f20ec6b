/*
 * Contract through which the presenter hands the loaded gift wall list to the screen.
 */
package com.dratavan.erban.ui.user.glory;

import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface GiftWallView extends BaseView {

    /**
     * 显示用户礼物墙
     */
    void showGiftWall(List<GiftWallInfo> gifts);
}
