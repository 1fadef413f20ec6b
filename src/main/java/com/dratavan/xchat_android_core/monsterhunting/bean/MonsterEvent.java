/*
 * Event carrying an int code and an optional type; setType returns this so that both can be set in
 * one chained expression.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

/**
 * 打怪兽页面内的事件：event 为事件码，type 为附加类型
 */
public class MonsterEvent {

    private int event;
    private int type;

    public MonsterEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public int getType() {
        return type;
    }

    public MonsterEvent setType(int type) {
        this.type = type;
        return this;
    }
}
