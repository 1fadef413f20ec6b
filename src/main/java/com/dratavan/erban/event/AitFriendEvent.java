/*
 * Carries a type, a user id and a nickname as one event payload. Each setter returns this, so a
 * sender can fill all three fields in one chained expression.
 */
package com.dratavan.erban.event;

public class AitFriendEvent {

    private String type;
    private String uid;
    private String nick;

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Quotes each field, so a null field prints as 'null'.
        return "AitFriendEvent{" +
                "type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }

    public AitFriendEvent setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public AitFriendEvent setType(String type) {
        this.type = type;
        return this;
    }

    public AitFriendEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
