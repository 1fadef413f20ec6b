/*
 * Carries the text of a gift barrage tip in four Serializable strings (title, icon URL, content,
 * jump link) through plain getters and setters.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

/**
 * <p> 礼物弹幕tips数据 </p>
 */
public class GiftInfoTips implements Serializable {
    /**
     * 最新广播提示标题
     */
    private String title;
    /**
	 * 最新广播提示图标
     */
    private String picUrl;
    /**
	 * 最新广播提示内容
     */
    private String content;
    /**
	 * 跳转链接
     */
    private String skipUrl;


    /**
     * No accessor checks or copies anything. A field left unset stays null, and getters return
     * that null.
     */
    public String getContent() {
        return this.content;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getSkipUrl() {
        return this.skipUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setPicUrl(final String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSkipUrl(final String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setTitle(final String title) {
        this.title = title;
    }


}
