/*
 * Wraps one value of any type, set in the constructor with no setter here.
 */
package com.dratavan.xchat_android_core.base;

/**
 * EventBus 事件基类，携带一份数据
 */
public class BaseBusEvent<T> {

    private T data;

    public BaseBusEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
