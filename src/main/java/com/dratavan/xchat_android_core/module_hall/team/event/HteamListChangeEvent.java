package com.dratavan.xchat_android_core.module_hall.team.event;

/**
 * 厅群聊变化
 */
public class HteamListChangeEvent {
}
