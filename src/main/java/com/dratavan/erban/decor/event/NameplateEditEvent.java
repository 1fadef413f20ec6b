package com.dratavan.erban.decor.event;

/**
 * Posted after a nameplate's word was made, so the list reloads.
 */
public class NameplateEditEvent {
}
