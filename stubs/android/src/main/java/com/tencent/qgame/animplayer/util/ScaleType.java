package com.tencent.qgame.animplayer.util;

/**
 * Stand-in for Tencent VAP's ScaleType (the library is not served by Maven Central): how an
 * AnimView fits the video frame.
 */
public enum ScaleType {
    CENTER_CROP
}
