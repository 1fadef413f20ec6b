package com.netease.nimlib.sdk.media.record;

/** Stand-in for the NIM SDK's recording format. */
public enum RecordType {
    AAC, AMR
}
