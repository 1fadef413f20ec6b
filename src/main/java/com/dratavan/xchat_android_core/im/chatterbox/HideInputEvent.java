package com.dratavan.xchat_android_core.im.chatterbox;

/** Asks the chat screen to hide the keyboard and collapse its input panel. */
public class HideInputEvent {
}
