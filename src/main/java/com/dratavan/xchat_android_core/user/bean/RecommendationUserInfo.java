package com.dratavan.xchat_android_core.user.bean;

/**
 * home/v6/user/list: one recommended user.
 */
public class RecommendationUserInfo {
}
