package com.dratavan.xchat_android_core.room.game;

/** A game invitation was cancelled: its card shows it as cancelled. */
public class CancelGameEvent {
}
