package com.netease.nim.uikit.api.model.main;

import java.util.Set;

/** Stand-in for the NIM UIKit's observer of contacts' online state. */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
