package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

/** Stand-in for the NIM SDK's team (group chat). */
public interface Team extends Serializable {
    String getId();

    String getName();

    TeamTypeEnum getType();

    int getMemberCount();

    String getExtServer();

    boolean isMyTeam();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
