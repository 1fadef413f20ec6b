/*
 * Holds the data for one gift event as plain fields behind getters and setters: the sender's uid,
 * nick and avatar, the gift id and count, the resolved GiftInfo, a message, a receive-type code
 * and the list of receivers. No setter checks its input, so any reference field may stay null.
 * equals and hashCode both cover the same nine fields, so two instances filled with the same
 * values compare equal and hash alike. canEqual lets a subclass refuse equality with this class.
 * Instances are Serializable, so every field value travels with the object.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

public class GiftEffectInfo implements Serializable {
    /**
     * Codes for giftReceiveType: 1 for one receiver, 2 for several, 3 for all. Nothing in this
     * class checks that the field holds one of them.
     */
    public static final int GIFT_RECEIVE_TYPE_SINGLE = 1;
    public static final int GIFT_RECEIVE_TYPE_MULTI = 2;
    public static final int GIFT_RECEIVE_TYPE_ALL = 3;

    private long uid;

    private String nick;

    private String avatar;

    private int giftId;

    private int giftNum;

    private GiftInfo gift;


    private String msg;

    // 1 单个接收
    // 2. 多个接收
    // 3. 全部接收
    private int giftReceiveType;
    /**
     * This field has package access, so classes in this package can read or replace it without the
     * setter. It still counts in equals, hashCode and toString.
     */
    List<GiftReceiver> targetUsers;

    public GiftEffectInfo() {
    }

    /**
     * equals calls this on the other object. A subclass can override it to reject plain
     * GiftEffectInfo instances and keep equality symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof GiftEffectInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GiftEffectInfo)) return false;
        final GiftEffectInfo other = (GiftEffectInfo) o;
        // The check runs on other, not on this. If a subclass rejects the match, a.equals(b) and
        // b.equals(a) are both false.
        if (!other.canEqual((Object) this)) return false;
        if (this.getUid() != other.getUid()) return false;
        final Object this$nick = this.getNick();
        final Object other$nick = other.getNick();
        if (this$nick == null ? other$nick != null : !this$nick.equals(other$nick)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) return false;
        final Object this$targetUsers = this.getTargetUsers();
        final Object other$targetUsers = other.getTargetUsers();
        if (this$targetUsers == null ? other$targetUsers != null : !this$targetUsers.equals(other$targetUsers))
            return false;
        if (this.getGiftId() != other.getGiftId()) return false;
        if (this.getGiftNum() != other.getGiftNum()) return false;
        final Object this$gift = this.getGift();
        final Object other$gift = other.getGift();
        // GiftInfo declares no equals, so gift is compared by reference. Two effects holding
        // separately built but identical GiftInfo objects are therefore unequal.
        if (this$gift == null ? other$gift != null : !this$gift.equals(other$gift)) return false;
        final Object this$msg = this.getMsg();
        final Object other$msg = other.getMsg();
        if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
        if (this.getGiftReceiveType() != other.getGiftReceiveType()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the nine fields that equals compares in a chain that starts at 1 and multiplies by
        // 59 at each step. A null reference field adds 43 in place of its hash.
        final int PRIME = 59;
        int result = 1;
        final long $uid = this.getUid();
        // Folds the long uid to 32 bits by XOR of its high and low halves. For uid = 1 that gives
        // 0 ^ 1 = 1, so result becomes 1 * 59 + 1 = 60. Overflow wraps silently, which does no
        // harm to a hash.
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        final Object $nick = this.getNick();
        result = result * PRIME + ($nick == null ? 43 : $nick.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        final Object $targetUsers = this.getTargetUsers();
        result = result * PRIME + ($targetUsers == null ? 43 : $targetUsers.hashCode());
        result = result * PRIME + this.getGiftId();
        result = result * PRIME + this.getGiftNum();
        final Object $gift = this.getGift();
        result = result * PRIME + ($gift == null ? 43 : $gift.hashCode());
        final Object $msg = this.getMsg();
        result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
        result = result * PRIME + this.getGiftReceiveType();
        return result;
    }

    public long getUid() {
        return this.uid;
    }

    public String getNick() {
        return this.nick;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public List<GiftReceiver> getTargetUsers() {
        return this.targetUsers;
    }

    public int getGiftId() {
        return this.giftId;
    }

    public int getGiftNum() {
        return this.giftNum;
    }

    public GiftInfo getGift() {
        return this.gift;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getGiftReceiveType() {
        return this.giftReceiveType;
    }

    public void setUid(final long uid) {
        this.uid = uid;
    }

    public void setNick(final String nick) {
        this.nick = nick;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    /**
     * Stores the caller's list itself, not a copy. Later changes to that list show up through
     * getTargetUsers and change equals and hashCode.
     */
    public void setTargetUsers(final List<GiftReceiver> targetUsers) {
        this.targetUsers = targetUsers;
    }

    public void setGiftId(final int giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(final int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGift(final GiftInfo gift) {
        this.gift = gift;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setGiftReceiveType(final int giftReceiveType) {
        this.giftReceiveType = giftReceiveType;
    }

    @Override
    public String toString() {
        // Calls toString on gift and on the target list. GiftInfo declares no toString, so gift
        // prints as its class name and hash.
        return "GiftEffectInfo(uid=" + this.getUid() + ", nick=" + this.getNick() + ", avatar=" + this.getAvatar() + ", targetUsers=" + this.getTargetUsers() + ", giftId=" + this.getGiftId() + ", giftNum=" + this.getGiftNum() + ", gift=" + this.getGift() + ", msg=" + this.getMsg() + ", giftReceiveType=" + this.getGiftReceiveType() + ")";
    }
}
