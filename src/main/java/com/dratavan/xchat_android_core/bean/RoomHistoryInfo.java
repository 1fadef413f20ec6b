/*
 * Describes one entry of room history: the roomUid and roomId, the title, the cover, tag picture
 * and avatar strings, and a validity flag. It is a Serializable bean with plain getters and
 * setters and no checks, so values come back exactly as they were set.
 */
package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

/**
 * <p> 功能描述：
 * - 历史房间信息
 * <p>
 */

public class RoomHistoryInfo implements Serializable {

    /**
     * Two separate long ids are kept, roomUid and roomId, and neither is derived from the other
     * here.
     */
    private long roomUid;
    private String title;
    private String coverImageUrl;
    private String tagPict;
    private long roomId;
    private String avatar;
    private boolean valid;

    public String getAvatar() {
        return avatar;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public String getTagPict() {
        return tagPict;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns false until setValid(true) is called, because a boolean field defaults to false.
     */
    public boolean isValid() {
        return valid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
