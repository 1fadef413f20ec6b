package com.qiyukf.unicorn;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * Stand-in for the Qiyu customer-service SDK's core (the SDK is not served): the settings the SDK
 * was started with; this app never starts it, so there are none.
 */
public final class UnicornCore {
    private static final UnicornCore INSTANCE = new UnicornCore();

    private YSFOptions settings;

    public static UnicornCore getInstance() {
        return INSTANCE;
    }

    public YSFOptions getSettings() {
        return settings;
    }
}
