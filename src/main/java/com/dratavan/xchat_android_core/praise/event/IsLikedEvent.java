package com.dratavan.xchat_android_core.praise.event;

/** Whether the login user follows uid, as the server answered it. */
public class IsLikedEvent {
    public boolean isLiked;
    public long uid;

    public IsLikedEvent(boolean isLiked, long uid) {
        this.isLiked = isLiked;
        this.uid = uid;
    }
}
