package com.dratavan.xchat_android_core.home.bean;

/**
 * The voice of a collected room.
 */
public class VoiceInfo {
}
