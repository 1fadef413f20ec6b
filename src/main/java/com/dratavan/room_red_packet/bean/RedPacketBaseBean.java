/*
 * Serializable holder for the fields every room red packet shares: sender and room uids, packet
 * id, prompt, timing and claim requirement. RedPacketBean, RedPacketDetailBean and
 * SendRedPacketResultBean extend it. Apart from plain getters and setters, only the
 * valid-milliseconds pair converts units, and it stores the value as whole seconds in overSecond.
 */
package com.dratavan.room_red_packet.bean;

import java.io.Serializable;

public class RedPacketBaseBean implements Serializable {
    /**
     * Private, unlike the other fields, so subclasses reach it only through getNick and setNick.
     */
    private String nick;

    // 自定义提示语
    protected String notifyText;

    // 红包发送人uid
    protected long uid;

    // 房间uid
    protected long roomUid;

    // 红包id
    protected String packetId;

    // 红包领取时间点
    protected long startTime;

    // 开放时间（秒）
    protected long openSecond;

    // 过期时间（秒）
    protected long overSecond;

    // 创建时间
    protected long createTime;

    // 领取条件
    protected int requirement;

    public long getCreateTime() {
        return createTime;
    }

    public String getNick() {
        return nick;
    }

    public String getNotifyText() {
        return notifyText;
    }

    public long getOpenSecond() {
        return openSecond;
    }

    public long getOverSecond() {
        return overSecond;
    }

    public String getPacketId() {
        return packetId;
    }

    public int getRequirement() {
        return requirement;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Derived from overSecond, e.g. 30 seconds gives 30000.
     */
    public long getValidMillionSeconds() {
        return overSecond * 1000;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNotifyText(String notifyText) {
        this.notifyText = notifyText;
    }

    public void setOpenSecond(long openSecond) {
        this.openSecond = openSecond;
    }

    public void setOverSecond(long overSecond) {
        this.overSecond = overSecond;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setRequirement(int requirement) {
        this.requirement = requirement;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Integer division drops the remainder: 1500 stores 1, which reads back as 1000.
     */
    public void setValidMillionSeconds(long validSeconds) {
        this.overSecond = validSeconds / 1000;
    }

}
