/*
 * Room red packet with an amount, a count, and flags for open, receive and share state added to
 * the base fields. Every member is a plain getter or setter, so no flag is derived from another or
 * from the amount.
 */
package com.dratavan.room_red_packet.bean;

public class RedPacketBean extends RedPacketBaseBean {

    // 红包金额
    private long amount;

    // 红包个数
    private int num;

    // 可领取或者是否已经领取
    private boolean openStatus;

    // 是否已经打开该红包
    private boolean alreadyOpen;

    // 是否可以转发
    private boolean canShare;

    // 是否已经领取
    private boolean alreadyReceive;

    public long getAmount() {
        return amount;
    }

    public int getNum() {
        return num;
    }

    /**
     * Kept apart from alreadyReceive, so each flag is set on its own.
     */
    public boolean isAlreadyOpen() {
        return alreadyOpen;
    }

    public boolean isAlreadyReceive() {
        return alreadyReceive;
    }

    public boolean isCanShare() {
        return canShare;
    }

    /**
     * openStatus is a separate stored flag; nothing here ties it to alreadyOpen or alreadyReceive.
     */
    public boolean isOpenStatus() {
        return openStatus;
    }

    public void setAlreadyOpen(boolean alreadyOpen) {
        this.alreadyOpen = alreadyOpen;
    }

    public void setAlreadyReceive(boolean alreadyReceive) {
        this.alreadyReceive = alreadyReceive;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }
}
