package com.dratavan.xchat_android_core.room.game;

/**
 * 游戏结束后换一个游戏。
 */
public class ChangeGameEvent {
}
