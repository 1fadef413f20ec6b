package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

/** Stand-in for the NIM SDK's team service. */
public interface TeamService {
    TeamMember queryTeamMemberBlock(String teamId, String account);
}
