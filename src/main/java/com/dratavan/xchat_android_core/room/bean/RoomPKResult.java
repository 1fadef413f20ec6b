/*
 * Carries the result of a room PK round: blue and red team member lists, remaining time, status
 * and type codes, a nested info object and a list of room uids. It is a plain holder with one
 * getter and one setter per field and no logic of its own.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.util.List;

public class RoomPKResult {

    /**
     * Lists are stored and returned by reference, so a caller that changes a returned list changes
     * this object's state; the same holds for redTeamMembers and roomUid.
     */
    private List<RoomPKMember> blueTeamMembers;
    private int leftTime;
    private RoomPKInfo pkInfoVo;
    private int pkStatus;
    private int pkType;
    private List<RoomPKMember> redTeamMembers;
    private List<Long> roomUid;

    public List<RoomPKMember> getBlueTeamMembers() {
        return blueTeamMembers;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public RoomPKInfo getPkInfoVo() {
        return pkInfoVo;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public int getPkType() {
        return pkType;
    }

    public List<RoomPKMember> getRedTeamMembers() {
        return redTeamMembers;
    }

    public List<Long> getRoomUid() {
        return roomUid;
    }

    public void setBlueTeamMembers(List<RoomPKMember> blueTeamMembers) {
        this.blueTeamMembers = blueTeamMembers;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public void setPkInfoVo(RoomPKInfo pkInfoVo) {
        this.pkInfoVo = pkInfoVo;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setRedTeamMembers(List<RoomPKMember> redTeamMembers) {
        this.redTeamMembers = redTeamMembers;
    }

    public void setRoomUid(List<Long> roomUid) {
        this.roomUid = roomUid;
    }
}
