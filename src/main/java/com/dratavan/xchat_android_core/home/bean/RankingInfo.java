package com.dratavan.xchat_android_core.home.bean;

/**
 * The ranking shown on the home list.
 */
public class RankingInfo {
}
