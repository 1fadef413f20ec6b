/*
 * Caches teams and this account's membership in each of them from the backend's JSON, keyed by
 * team id and by "tid/account". fetch and fetchMine post to Im and store each entry through put,
 * which also drops the cached membership when the reply has no "me" object. changed applies a
 * pushed event the same way and then, on the main looper, tells the UI hooks, reporting a team
 * whose myTeam is false as removed.
 */
package com.netease.nimlib.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Part of the NIM SDK stand-in: the teams (group chats) the backend keeps, and this account's membership, cached. */
public final class TeamCache {
    static final class TeamImpl implements Team {
        final String id;
        final String name;
        final TeamTypeEnum type;
        final int memberCount;
        final String extServer;
        final boolean myTeam;
        final TeamMessageNotifyTypeEnum notifyType;

        TeamImpl(JSONObject o) {
            id = o.getString("tid");
            name = o.getString("name");
            type = TeamTypeEnum.valueOf(o.getString("type"));
            memberCount = o.getIntValue("memberCount");
            extServer = o.getString("extServer");
            myTeam = o.getBooleanValue("myTeam");
            notifyType = TeamMessageNotifyTypeEnum.valueOf(o.getString("notifyType"));
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public TeamTypeEnum getType() {
            return type;
        }

        @Override
        public int getMemberCount() {
            return memberCount;
        }

        @Override
        public String getExtServer() {
            return extServer;
        }

        @Override
        public boolean isMyTeam() {
            return myTeam;
        }

        @Override
        public TeamMessageNotifyTypeEnum getMessageNotifyType() {
            return notifyType;
        }
    }

    static final class MemberImpl implements TeamMember {
        final String tid;
        final String account;
        final boolean mute;

        MemberImpl(JSONObject o) {
            tid = o.getString("tid");
            account = o.getString("accid");
            mute = o.getBooleanValue("mute");
        }

        @Override
        public boolean isMute() {
            return mute;
        }
    }

    private final Map<String, TeamImpl> teams = new ConcurrentHashMap<>();
    private final Map<String, MemberImpl> members = new ConcurrentHashMap<>();

    public Team get(String tid) {
        return tid == null ? null : teams.get(tid);
    }

    TeamMember member(String tid, String account) {
        return members.get(tid + "/" + account);
    }

    /** Fetches one team and this account's membership (worker thread). */
    public Team fetch(String tid) throws Exception {
        return put((JSONObject) Im.get().post("team", "tid", tid));
    }

    /** Fetches every team this account is in (worker thread). */
    public List<Team> fetchMine() throws Exception {
        JSONArray array = (JSONArray) Im.get().post("teams");
        List<Team> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(put(array.getJSONObject(i)));
        }
        return list;
    }

    private TeamImpl put(JSONObject o) {
        TeamImpl team = new TeamImpl(o.getJSONObject("team"));
        teams.put(team.id, team);
        JSONObject me = o.getJSONObject("me");
        if (me != null) {
            MemberImpl m = new MemberImpl(me);
            members.put(m.tid + "/" + m.account, m);
        } else {
            members.remove(team.id + "/" + Im.get().account);
        }
        return team;
    }

    void changed(JSONObject event) {
        TeamImpl team = put(event);
        MemberImpl me = members.get(team.id + "/" + Im.get().account);
        UiHooks hooks = Im.get().hooks;
        if (hooks != null) {
            Im.get().main.post(() -> {
                if (team.myTeam) {
                    hooks.teamsChanged(Collections.singletonList(team), null);
                } else {
                    hooks.teamsChanged(Collections.emptyList(), team);
                }
                if (me != null) {
                    hooks.teamMembersChanged(Collections.singletonList(me));
                }
            });
        }
    }

    void clear() {
        teams.clear();
        members.clear();
    }
}
