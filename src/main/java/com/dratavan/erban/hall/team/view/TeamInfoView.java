/*
 * Callbacks through which a screen receives a team ID and an HTeamInfo to display.
 */
package com.dratavan.erban.hall.team.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface TeamInfoView extends BaseView {
    void showTeamId(String teamId);

    void showTeamInfo(HTeamInfo teamInfo);
}
