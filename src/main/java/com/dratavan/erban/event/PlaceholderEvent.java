package com.dratavan.erban.event;

/**
 * Empty placeholder event.
 */
public class PlaceholderEvent {
}
