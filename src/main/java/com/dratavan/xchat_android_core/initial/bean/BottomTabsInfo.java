/*
 * Serializable holder for the bottom tab bar configuration: a list of TabInfo entries plus an
 * integer version, read and written through plain getters and setters.
 */
package com.dratavan.xchat_android_core.initial.bean;

import java.io.Serializable;
import java.util.List;

public class BottomTabsInfo implements Serializable {
    private List<TabInfo> tabVos;
    private int version;

    public List<TabInfo> getTabVos() {
        return tabVos;
    }

    public int getVersion() {
        return version;
    }

    public void setTabVos(List<TabInfo> tabVos) {
        this.tabVos = tabVos;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
