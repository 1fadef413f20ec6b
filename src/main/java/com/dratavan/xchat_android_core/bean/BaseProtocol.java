/*
 * Plain mutable carrier of the two type numbers and a payload of any type. Both numbers are 0 and
 * data is null until set.
 */
package com.dratavan.xchat_android_core.bean;

/**
 * 广播消息的协议：大类型 first、小类型 second 和数据 data
 */
public class BaseProtocol<T> {

    private int first;

    private int second;

    private T data;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
