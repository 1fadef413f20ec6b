package com.netease.nim.uikit.api.model.online;

/** Stand-in for the NIM UIKit's text of a contact's online state (supplied by an app that shows it). */
public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
