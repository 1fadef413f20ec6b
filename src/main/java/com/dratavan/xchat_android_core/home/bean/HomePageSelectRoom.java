/*
 * Carries the display data for one room card: an avatar and cover image URL, a title, a tag name,
 * tag id and tag picture, a gift value, a list of MicMemberInfo, and the ids roomId, roomUid and
 * erbanNo. It has no Lombok annotation, so it offers only the accessors written here and keeps
 * Object's equals and hashCode.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageSelectRoom implements Serializable {
    private String avatar;
    private String coverImageUrl;
    /**
     * Numeric fields default to 0 and object fields to null, so a card that was never filled reads
     * as zero gift value and no member list.
     */
    private long erbanNo;
    private long giftValue;
    /**
     * The list is stored as passed, so later changes made through the caller's reference show up
     * through getMicMemberInfos.
     */
    private List<MicMemberInfo> micMemberInfos;
    private long roomId;
    private String roomTag;
    private long roomUid;
    private int tagId;
    private String title;
    private String tagPict;

    public String getAvatar() {
        return avatar;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public long getGiftValue() {
        return giftValue;
    }

    public List<MicMemberInfo> getMicMemberInfos() {
        return micMemberInfos;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public void setMicMemberInfos(List<MicMemberInfo> micMemberInfos) {
        this.micMemberInfos = micMemberInfos;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
