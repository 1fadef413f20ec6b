/*
 * View callbacks that hand a screen either a list of gift achievement entries to display or an
 * error to report.
 */
package com.dratavan.erban.ui.user.achievement;

import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface AchievementView extends BaseView {
    void showAchievements(List<GiftAchievementInfo> achievements);
    void showError(Throwable error);
}
