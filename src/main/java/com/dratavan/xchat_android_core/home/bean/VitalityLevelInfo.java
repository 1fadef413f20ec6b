package com.dratavan.xchat_android_core.home.bean;

/**
 * The vitality level of a collected room.
 */
public class VitalityLevelInfo {
}
