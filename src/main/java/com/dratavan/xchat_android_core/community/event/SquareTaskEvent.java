package com.dratavan.xchat_android_core.community.event;

/** A link asked for the square's task event: the square opens it. */
public class SquareTaskEvent {
}
