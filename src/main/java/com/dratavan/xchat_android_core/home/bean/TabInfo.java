package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

/**
 * 一个标签页：id 与显示的名字
 */
public class TabInfo implements Serializable {
    private int id;
    private String name;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
