package com.netease.nimlib.sdk.msg.model;

/** Stand-in for the NIM SDK's history query direction. */
public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
