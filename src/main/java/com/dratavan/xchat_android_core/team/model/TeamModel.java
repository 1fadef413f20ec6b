package com.dratavan.xchat_android_core.team.model;

import com.dratavan.xchat_android_core.team.bean.TeamInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The family teams' info the screens last loaded, by team id (tid); the current one is the last set. */
public class TeamModel {

    private static final TeamModel INSTANCE = new TeamModel();

    public static TeamModel get() {
        return INSTANCE;
    }

    private final Map<String, TeamInfo> cache = new ConcurrentHashMap<>();
    private TeamInfo currentTeamInfo;

    public TeamInfo getTeamInfoCache(String tid) {
        return tid == null ? null : cache.get(tid);
    }

    public void setTeamInfoCache(String tid, TeamInfo teamInfo) {
        if (tid != null && teamInfo != null) {
            cache.put(tid, teamInfo);
        }
        currentTeamInfo = teamInfo;
    }

    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;
    }
}
