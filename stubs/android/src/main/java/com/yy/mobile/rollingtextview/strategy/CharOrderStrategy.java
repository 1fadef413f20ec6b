package com.yy.mobile.rollingtextview.strategy;

/**
 * Stand-in for RollingText's CharOrderStrategy (com.yy.mobile.rollingtextview, not served by
 * Maven Central): how a RollingTextView rolls each character from old to new. Made by
 * {@link Strategy}; the stand-in has one way of rolling (forwards through the char order, i.e.
 * scrolling up), so a strategy carries nothing more.
 */
public final class CharOrderStrategy {

    CharOrderStrategy() {
    }
}
