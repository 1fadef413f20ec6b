package com.dratavan.erban.event;

/**
 * Empty spare event.
 */
public class SpareEvent {
}
