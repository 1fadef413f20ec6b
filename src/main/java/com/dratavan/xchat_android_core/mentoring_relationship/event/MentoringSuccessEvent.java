package com.dratavan.xchat_android_core.mentoring_relationship.event;

/** A master and apprentice relation was built: the chat shows the success dialog. */
public class MentoringSuccessEvent {
}
