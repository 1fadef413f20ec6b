/*
 * Plain mutable holder for two users side by side: uid, erbanNo and nick for one, and choseUid,
 * choseErbanNo and choseNick for the other. It only has getters and setters with no checks. Until
 * set, ids read as 0 and strings as null.
 */
package com.dratavan.xchat_android_core.im.custom.data;

public class BlindDateUserInfo {

    /**
     * The three fields prefixed with chose are separate from uid, erbanNo and nick below. No
     * setter copies one group into the other.
     */
    private long choseErbanNo;
    private String choseNick;
    private long choseUid;
    private long erbanNo;
    private String nick;
    private long uid;

    public long getChoseErbanNo() {
        return choseErbanNo;
    }

    public String getChoseNick() {
        return choseNick;
    }

    public long getChoseUid() {
        return choseUid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public void setChoseErbanNo(long choseErbanNo) {
        this.choseErbanNo = choseErbanNo;
    }

    public void setChoseNick(String choseNick) {
        this.choseNick = choseNick;
    }

    public void setChoseUid(long choseUid) {
        this.choseUid = choseUid;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
