/*
 * Serializable bean holding one blind-date selection: target uid, mic index, publish flag,
 * participant uids and headwear data, read and written through plain accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 相亲相爱一家人用户信息实列
 */
public class BlindDate implements Serializable {

    /**
     * 相亲相爱一家人 目标 uid
     */
    private long chooseUid;
    /**
     * 相亲相爱一家人 麦位信息
     */
    private int chooseMic;
    /**
     * 是否已公布
     */
    private boolean publish;
    /**
     * 存储 玩法参与人
     */
    private List<Long> guests;
    /**
     * 头饰信息
     */
    private BlindDateHeadWearInfo roomHeadwearVo;

    public int getChooseMic() {
        return chooseMic;
    }

    public long getChooseUid() {
        return chooseUid;
    }

    /**
     * Returns the stored list itself, and setGuests keeps the caller's list, so edits on either
     * side change this object; it is null until set.
     */
    public List<Long> getGuests() {
        return guests;
    }

    /**
     * A non-null value is serialized with this object, which works only if BlindDateHeadWearInfo
     * is Serializable.
     */
    public BlindDateHeadWearInfo getRoomHeadwearVo() {
        return roomHeadwearVo;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setChooseMic(int chooseMic) {
        this.chooseMic = chooseMic;
    }

    public void setChooseUid(long chooseUid) {
        this.chooseUid = chooseUid;
    }

    public void setGuests(List<Long> guests) {
        this.guests = guests;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setRoomHeadwearVo(BlindDateHeadWearInfo roomHeadwearVo) {
        this.roomHeadwearVo = roomHeadwearVo;
    }
}
