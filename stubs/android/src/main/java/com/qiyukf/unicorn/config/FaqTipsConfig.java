package com.qiyukf.unicorn.config;

/**
 * Stand-in for the Qiyu customer-service SDK's FaqTipsConfig (the SDK is not served): whether
 * quick-reply suggestions are on for a session and the least time between two queries, in
 * seconds.
 */
public class FaqTipsConfig {
    private boolean open;
    private float interval;

    public boolean isOpen() {
        return open;
    }

    public float getInterval() {
        return interval;
    }
}
