/*
 * Extends UserInfo with a long score and two flags, emptyBean and hide. All three are plain stored
 * values with accessors, and no logic here combines them or ties them to the inherited user
 * fields.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * 礼物流水榜
 */
public class GiftValueUserInfo extends UserInfo {
    private long score;
    private boolean emptyBean;
    private boolean hide;

    public long getScore() {
        return score;
    }

    public boolean isEmptyBean() {
        return emptyBean;
    }

    public boolean isHide() {
        return hide;
    }

    public void setEmptyBean(boolean emptyBean) {
        this.emptyBean = emptyBean;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setScore(long score) {
        this.score = score;
    }

}
