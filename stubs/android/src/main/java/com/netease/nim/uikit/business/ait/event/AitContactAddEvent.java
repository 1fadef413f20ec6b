package com.netease.nim.uikit.business.ait.event;

/** Part of the app's customised NIM UIKit (stand-in): an account was @-mentioned in the input. */
public class AitContactAddEvent {
    private final String account;

    public AitContactAddEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
