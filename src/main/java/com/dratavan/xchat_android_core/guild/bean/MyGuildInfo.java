/*
 * Serializable description of the guild the user has joined or applied to, as returned by
 * GuildModel.getMyGuild. It holds the guild's basic details, its president and the user's status
 * in it.
 */
package com.dratavan.xchat_android_core.guild.bean;

import java.io.Serializable;

public class MyGuildInfo implements Serializable {
    /**
    申请中
     */
    public final byte STATE_APPLYING = 1;
    /**
     审核通过
     */
    public final byte STATE_PASS = 2;
    /**
     审核被拒绝
     */
    public final byte STATE_REFUSE = 3;
    /**
     公会被踢出
     */
    public final byte STATE_KICK_OUT = 4;





    /**
     * applyTime and joinTime are longs whose unit the class does not fix; they are stored exactly
     * as set.
     */
    private long applyTime;
    private String guildAvatar;
    private int guildId;
    private String guildName;
    private long joinTime;
    private int memberNum;
    /**
     * Nested PresidentInfo object, null until set.
     */
    private PresidentInfo president;
    /**
     * A single byte whose values 1 to 4 line up with the STATE_ constants above; the class itself
     * never checks that the value is one of them.
     */
    private byte status;

    public long getApplyTime() {
        return applyTime;
    }

    public String getGuildAvatar() {
        return guildAvatar;
    }

    public int getGuildId() {
        return guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public PresidentInfo getPresident() {
        return president;
    }

    public byte getStatus() {
        return status;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setGuildAvatar(String guildAvatar) {
        this.guildAvatar = guildAvatar;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setPresident(PresidentInfo president) {
        this.president = president;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
