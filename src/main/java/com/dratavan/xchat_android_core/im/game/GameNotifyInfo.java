/*
 * Mutable holder for a game notification: two int codes named first and second, a message string
 * and a DataBean. DataBean declares no members, so it carries no values.
 */
package com.dratavan.xchat_android_core.im.game;

public class GameNotifyInfo {

    private DataBean data;
    private int first;
    private String message;
    private int second;

    public DataBean getData() {
        return data;
    }

    public int getFirst() {
        return first;
    }

    public String getMessage() {
        return message;
    }

    public int getSecond() {
        return second;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public static class DataBean {
    }
}
