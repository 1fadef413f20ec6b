/*
 * Holds the state of a PK between a red side and a blue side. For each side it keeps a room uid, a
 * score, a protector member and that protector's score, plus one result code. It is a plain
 * mutable bean that is not Parcelable or Serializable itself. Its two protectors are RoomPKMember
 * objects and stay null until they are set.
 */
package com.dratavan.xchat_android_core.room.bean;

public class RoomPKInfo {
    private long redRoomUid;
    private long blueRoomUid;

    private long redScore;
    private long blueScore;
    /**
     * The protector's score is a separate field, and nothing here derives it from the member or
     * from redScore.
     */
    private RoomPKMember redProtector;
    private long redProtectorScore;
    private RoomPKMember blueProtector;
    private long blueProtectorScore;
    /**
     * This is stored exactly as given, and the class attaches no meaning to its values.
     */
    private int result;

    public RoomPKMember getBlueProtector() {
        return blueProtector;
    }

    public long getBlueProtectorScore() {
        return blueProtectorScore;
    }

    public long getBlueRoomUid() {
        return blueRoomUid;
    }

    public long getBlueScore() {
        return blueScore;
    }

    public RoomPKMember getRedProtector() {
        return redProtector;
    }

    public long getRedProtectorScore() {
        return redProtectorScore;
    }

    public long getRedRoomUid() {
        return redRoomUid;
    }

    public long getRedScore() {
        return redScore;
    }

    public int getResult() {
        return result;
    }

    public void setBlueProtector(RoomPKMember blueProtector) {
        this.blueProtector = blueProtector;
    }

    public void setBlueProtectorScore(long blueProtectorScore) {
        this.blueProtectorScore = blueProtectorScore;
    }

    public void setBlueRoomUid(long blueRoomUid) {
        this.blueRoomUid = blueRoomUid;
    }

    public void setBlueScore(long blueScore) {
        this.blueScore = blueScore;
    }

    public void setRedProtector(RoomPKMember redProtector) {
        this.redProtector = redProtector;
    }

    public void setRedProtectorScore(long redProtectorScore) {
        this.redProtectorScore = redProtectorScore;
    }

    public void setRedRoomUid(long redRoomUid) {
        this.redRoomUid = redRoomUid;
    }

    public void setRedScore(long redScore) {
        this.redScore = redScore;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
