package com.netease.nim.uikit.business.ait.event;

/** Part of the app's customised NIM UIKit (stand-in): an @-mention was deleted from the input. */
public class AitContactDeleteEvent {
    private final String account;

    public AitContactDeleteEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
