package com.netease.nim.uikit.business.ait;

/** Stand-in for the NIM UIKit's editor of the input text on behalf of AitManager. */
public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
