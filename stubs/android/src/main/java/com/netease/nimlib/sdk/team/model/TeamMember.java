package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/** Stand-in for the NIM SDK's team member. */
public interface TeamMember extends Serializable {
    boolean isMute();
}
