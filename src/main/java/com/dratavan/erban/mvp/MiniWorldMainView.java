/*
 * Main-screen view contract: it receives banners and main items together in one call, or a
 * Throwable when loading fails.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface MiniWorldMainView extends BaseView {
    void showMainContent(List<BannerInfo> bannerInfos, List<MiniWorldMainItemInfo> data);

    void showError(Throwable throwable);
}
