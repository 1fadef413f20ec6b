package com.netease.nim.uikit.business.chatroom.helper;

public class ChatRoomHelper {
}
