package com.jay.widget;

/**
 * Stand-in for the sticky-layoutmanager library's StickyHeaders (com.jay.widget, not served by
 * Maven Central): an adapter that names which rows stick to the top while the list scrolls.
 */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
