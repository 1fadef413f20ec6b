package com.dratavan.xchat_android_core.community.event;

/**
 * Posted after a dynamic is published, so feeds reload.
 */
public class DynamicPublishEvent {
}
