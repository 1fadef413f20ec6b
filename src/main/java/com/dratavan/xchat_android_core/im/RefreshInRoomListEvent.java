package com.dratavan.xchat_android_core.im;

/** The message tab asks the conversation list of the room panel to reload. */
public class RefreshInRoomListEvent {
}
