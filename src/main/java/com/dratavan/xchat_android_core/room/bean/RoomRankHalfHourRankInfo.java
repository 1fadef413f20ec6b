/*
 * Holds one entry of the half-hour room ranking list: uid and erbanNo as longs, profile fields, a
 * room title, a sequence number and a total. It mirrors RoomRankHalfHourMeInfo but adds uid and
 * lacks the charm and experience sequence numbers. Like that class it has only getters and
 * setters, with primitives defaulting to 0 and Strings to null.
 */
package com.dratavan.xchat_android_core.room.bean;

public class RoomRankHalfHourRankInfo {
    private String avatar;
    private String charmUrl;
    private long erbanNo;
    private String experUrl;
    private int gender;
    private String nick;
    private int nobleId;
    private String roomTitle;
    private int seqNo;
    private int totalNum;
    /**
     * uid is the one identifying field this class has that RoomRankHalfHourMeInfo does not.
     */
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getExperUrl() {
        return experUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmUrl(String charmUrl) {
        this.charmUrl = charmUrl;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setExperUrl(String experUrl) {
        this.experUrl = experUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
