/*
 * Immutable pair picked before a make-up sign-in: a share flag and a ShareSDK platform. Both
 * fields are final and set once in the constructor.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import cn.sharesdk.framework.Platform;

/**
 * 补签前选的分享平台；consumeShare 为 false 时不用分享
 */
public class RsPlatformType {
    private final boolean consumeShare;
    private final Platform platform;

    public RsPlatformType(boolean consumeShare, Platform platform) {
        this.consumeShare = consumeShare;
        this.platform = platform;
    }

    public boolean isConsumeShare() {
        return consumeShare;
    }

    public Platform getPlatform() {
        return platform;
    }
}
