/*
 * Serializable settings for sending room red packets: default prompt text, per-packet amount and
 * count bounds, a fee rate with its on/off switch, and a list of requirement choices. It only
 * stores values; no bound is enforced and no fee is computed here.
 */
package com.dratavan.room_red_packet.bean;

import java.io.Serializable;
import java.util.List;

public class RoomRedPacketConfigInfo implements Serializable {

    // 默认指定语
    private String defaultNotifyText;

    // 详情描述实体
    private List<RequireTypeListBean> requireTypeList;

    // 每个红包最高金额
    private long maxAmount;

    // 每个红包最大个数
    private int maxNum;

    // 每个红包最小金额
    private long minAmount;

    // 每个红包最小个数
    private int minNum;

    // 手续费率
    private double feeRate;

    // 是否开启手续费
    private boolean feeSwitch;

    public String getDefaultNotifyText() {
        return defaultNotifyText;
    }

    /**
     * Returned as a raw double; any fee calculation and rounding happen outside this class.
     */
    public double getFeeRate() {
        return feeRate;
    }

    public long getMaxAmount() {
        return maxAmount;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public long getMinAmount() {
        return minAmount;
    }

    public int getMinNum() {
        return minNum;
    }

    /**
     * Null until set, and returned as-is rather than copied, so callers share the same list.
     */
    public List<RequireTypeListBean> getRequireTypeList() {
        return requireTypeList;
    }

    /**
     * Kept apart from feeRate, so a non-zero rate can be stored while the switch is off.
     */
    public boolean isFeeSwitch() {
        return feeSwitch;
    }

    public void setDefaultNotifyText(String defaultNotifyText) {
        this.defaultNotifyText = defaultNotifyText;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    public void setFeeSwitch(boolean feeSwitch) {
        this.feeSwitch = feeSwitch;
    }

    public void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setMinAmount(long minAmount) {
        this.minAmount = minAmount;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setRequireTypeList(List<RequireTypeListBean> requireTypeList) {
        this.requireTypeList = requireTypeList;
    }

    /**
     * One requirement choice, pairing a display text with an int value.
     */
    public static class RequireTypeListBean implements Serializable {

        private String desc;

        private int value;

        public String getDesc() {
            return desc;
        }

        public int getValue() {
            return value;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setValue(int value) {
            this.value = value;
        }

    }
}
