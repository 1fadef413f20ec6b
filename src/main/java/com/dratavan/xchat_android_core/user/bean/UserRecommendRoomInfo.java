package com.dratavan.xchat_android_core.user.bean;

/**
 * /user/recommend/room: the room recommended to a new user.
 */
public class UserRecommendRoomInfo {
}
