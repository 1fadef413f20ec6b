package com.dratavan.xchat_android_core.module_hall.income.event;

/**
 * 厅成员列表需要刷新
 */
public class UpdateMemberListEvent {
}
