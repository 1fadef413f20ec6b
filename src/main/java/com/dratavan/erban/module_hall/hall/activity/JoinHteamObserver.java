/*
 * Reports the outcome of a request to join a hall group chat. On failure it shows the error text
 * as a toast. On success it opens that group's chat screen.
 */
package com.dratavan.erban.module_hall.hall.activity;

import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

class JoinHteamObserver extends BeanObserver<String> {
    final ModuleHallActivity activity;
    final HTeamInfo info;

    JoinHteamObserver(ModuleHallActivity activity, HTeamInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onErrorMsg(String error) {
        activity.toast(error);
    }

    @Override
    public void onSuccess(String tid) {
        // The returned string is ignored; the chat is opened with the tid of the row that was
        // clicked.
        HallTeamMessageActivity.start(activity.context, info.getTid());
    }
}
