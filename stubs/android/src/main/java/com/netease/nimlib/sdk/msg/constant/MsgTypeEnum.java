package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NIM SDK's message type. */
public enum MsgTypeEnum {
    text, image, audio, notification, tip, robot, custom
}
