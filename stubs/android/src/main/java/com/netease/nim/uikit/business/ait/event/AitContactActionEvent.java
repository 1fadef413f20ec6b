package com.netease.nim.uikit.business.ait.event;

/** Part of the app's customised NIM UIKit (stand-in): "@" was typed in a team input; content is the input text. */
public class AitContactActionEvent {
    private final String content;

    public AitContactActionEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
