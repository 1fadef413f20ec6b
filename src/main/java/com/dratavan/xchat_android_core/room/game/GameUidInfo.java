/*
 * Holds a left and a right user id as two plain long fields with getters and setters, both 0 until
 * set.
 */
package com.dratavan.xchat_android_core.room.game;

public class GameUidInfo {

    private long uidLeft;
    private long uidRight;

    public long getUidLeft() {
        return uidLeft;
    }

    public void setUidLeft(long uidLeft) {
        this.uidLeft = uidLeft;
    }

    public long getUidRight() {
        return uidRight;
    }

    public void setUidRight(long uidRight) {
        this.uidRight = uidRight;
    }
}
