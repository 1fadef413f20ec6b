/*
 * Holds the current user's entry in the half-hour room ranking: profile fields, a room title, a
 * sequence number, a total, and charm and experience sequence/url pairs. It has only getters and
 * setters, so every int stays 0 and every String stays null until a setter or a deserializer fills
 * it.
 */
package com.dratavan.xchat_android_core.room.bean;

public class RoomRankHalfHourMeInfo {

    private String avatar;
    /**
     * charmSeq and experSeq exist only here, not in RoomRankHalfHourRankInfo, so code that shows
     * both kinds of entry cannot read them from a list entry.
     */
    private int charmSeq;
    private String charmUrl;
    /**
     * erbanNo is an int here but a long in RoomRankHalfHourRankInfo, so copying a list entry's
     * value into this field needs a narrowing cast.
     */
    private int erbanNo;
    private int experSeq;
    private String experUrl;
    private int gender;
    private String nick;
    private int nobleId;
    private String roomTitle;
    private int seqNo;
    private int totalNum;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmSeq() {
        return charmSeq;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public int getExperSeq() {
        return experSeq;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmSeq(int charmSeq) {
        this.charmSeq = charmSeq;
    }

    public void setCharmUrl(String charmUrl) {
        this.charmUrl = charmUrl;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setExperSeq(int experSeq) {
        this.experSeq = experSeq;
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
}
