/*
 * Process-wide holder for noble rights and resource config. The nested holder class creates it
 * lazily and thread-safely on the first get(). Setters replace whole references, and getters
 * return them as stored, null until set. NobleUtil reads the rights list on every level lookup.
 */
package com.dratavan.xchat_android_core.noble;

import com.dratavan.xchat_android_core.initial.NobleResourceComponent;

import java.util.List;

/**
 * 贵族数据：/client/init 下发的贵族权益和贵族资源配置
 */
public class NobleDataManager {

    /**
     * While this is null, NobleUtil.getRight finds no right for any level.
     */
    private List<NobleRight> onlineRights;
    private NobleResourceComponent onlineConfigs;

    private static final class Helper {
        public static final NobleDataManager INSTANCE = new NobleDataManager();
    }

    public static NobleDataManager get() {
        return Helper.INSTANCE;
    }

    private NobleDataManager() {
    }

    public void setOnlineRights(List<NobleRight> rights) {
        this.onlineRights = rights;
    }

    public void setOnlineConfigs(NobleResourceComponent configs) {
        this.onlineConfigs = configs;
    }

    public List<NobleRight> getOnlineRights() {
        return onlineRights;
    }

    public NobleResourceComponent getOnlineConfigs() {
        return onlineConfigs;
    }
}
