package com.yy.mobile.rollingtextview.strategy;

/**
 * Stand-in for RollingText's Strategy (com.yy.mobile.rollingtextview, not served by Maven
 * Central): the ready-made rolling strategies.
 */
public final class Strategy {

    private Strategy() {
    }

    /** Each character rolls through its char order, like the wheels of a counter, in one direction. */
    public static CharOrderStrategy CarryBitAnimation(Direction direction) {
        return new CharOrderStrategy();
    }
}
