package com.netease.nim.uikit.business.session.event;

/** Part of the app's customised NIM UIKit (stand-in): posted on EventBus when the user sends in a chat. */
public class ActiveEvent {
}
