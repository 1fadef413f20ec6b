package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Part of the NIM SDK stand-in: how the UIKit stand-in hears of changes the engine learns; called on the main looper. */
public interface UiHooks {
    void friendsChanged(List<String> added, List<String> deleted);

    void teamsChanged(List<Team> updated, Team removed);

    void teamMembersChanged(List<TeamMember> members);

    void usersChanged(List<String> accounts);
}
