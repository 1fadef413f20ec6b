/*
 * Immutable EventBus message that HTeamModel posts after each successful detail fetch, carrying
 * the fetched chat info.
 */
package com.dratavan.xchat_android_core.module_hall.team.event;

import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;

/**
 * 群信息已更新
 */
public class HteamInfoUpdateInfoEvent {
    private final HTeamInfo data;

    public HteamInfoUpdateInfoEvent(HTeamInfo data) {
        this.data = data;
    }

    public HTeamInfo getData() {
        return data;
    }
}
