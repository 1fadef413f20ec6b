package com.netease.nimlib.sdk.team.constant;

/** Stand-in for the NIM SDK's team message alert setting. */
public enum TeamMessageNotifyTypeEnum {
    All, Manager, Mute
}
