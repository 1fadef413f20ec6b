package com.dratavan.xchat_android_core.mentoring_relationship.event;

/** A grab-apprentice push arrived: the screen on top shows the notice at its top. */
public class GrabApprenticesEvent {
}
