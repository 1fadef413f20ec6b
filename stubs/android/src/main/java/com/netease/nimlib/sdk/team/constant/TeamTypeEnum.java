package com.netease.nimlib.sdk.team.constant;

/** Stand-in for the NIM SDK's team type. */
public enum TeamTypeEnum {
    Normal, Advanced
}
