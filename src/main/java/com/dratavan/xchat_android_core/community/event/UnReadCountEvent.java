package com.dratavan.xchat_android_core.community.event;

/** The count of unread interaction notices of the square changed. */
public class UnReadCountEvent {
    private final int total;

    public UnReadCountEvent(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
