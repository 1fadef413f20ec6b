/*
 * Result of sending a room red packet, adding total amount, claimed amount, packet count, an int
 * status and an update time to the base fields.
 */
package com.dratavan.room_red_packet.bean;

public class SendRedPacketResultBean extends RedPacketBaseBean {

    // 红包金额
    protected long amount;

    // 已领取金额
    protected long claimedAmount;

    // 红包个数
    protected int num;

    // 红包状态
    protected int status;

    // 更新时间
    protected long updateTime;

    /**
     * amount and claimedAmount are stored separately; the remaining amount is not computed here.
     */
    public long getAmount() {
        return amount;
    }

    public long getClaimedAmount() {
        return claimedAmount;
    }

    public int getNum() {
        return num;
    }

    /**
     * Raw int status with no named values in this class.
     */
    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setClaimedAmount(long claimedAmount) {
        this.claimedAmount = claimedAmount;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
