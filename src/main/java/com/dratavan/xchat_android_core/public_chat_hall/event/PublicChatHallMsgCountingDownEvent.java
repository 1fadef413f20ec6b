package com.dratavan.xchat_android_core.public_chat_hall.event;

/** A second of the hall's send interval passed: the send button shows what is left. */
public class PublicChatHallMsgCountingDownEvent {
}
