/*
 * Mutable holder for one user's identity (uid, erbanNo, nick) plus three pieces of message text
 * and a highlight colour string. It has only getters and setters, so nothing is parsed, joined or
 * checked here. Unset strings stay null and erbanNo stays 0.
 */
package com.dratavan.xchat_android_core.im.custom.data;

public class PrivateChatInfo {

    private long erbanNo;
    private String firstContent;
    /**
     * Kept as a raw string; nothing in this class parses or validates it as a colour.
     */
    private String highlightColor;
    private String nick;
    private String secondContent;
    private String thirdContent;
    /**
     * Here uid is a String, while BlindDateUserInfo stores uid as a long, so comparing ids across
     * the two needs a conversion.
     */
    private String uid;

    public long getErbanNo() {
        return erbanNo;
    }

    public String getFirstContent() {
        return firstContent;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getNick() {
        return nick;
    }

    public String getSecondContent() {
        return secondContent;
    }

    public String getThirdContent() {
        return thirdContent;
    }

    public String getUid() {
        return uid;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setFirstContent(String firstContent) {
        this.firstContent = firstContent;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSecondContent(String secondContent) {
        this.secondContent = secondContent;
    }

    public void setThirdContent(String thirdContent) {
        this.thirdContent = thirdContent;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
