package com.dratavan.xchat_android_core.upgrade.bean;

import lombok.Data;

/**
 * What the upgrade prompt remembers (as json in shared preferences): the version it was shown
 * for, how often, and when last.
 */
@Data
public class UpgradeCache {
    private String version;
    private int count;
    private long time;
}
