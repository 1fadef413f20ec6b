package com.netease.nimlib.sdk.uinfo.constant;

/** Stand-in for the NIM SDK's user gender. */
public enum GenderEnum {
    UNKNOWN, MALE, FEMALE
}
