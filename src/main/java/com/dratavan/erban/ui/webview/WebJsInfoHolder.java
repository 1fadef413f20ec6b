/*
 * Wraps a parsed WebJsBeanInfo so it can be posted on RxBus as its own event type; setInfo returns
 * the holder for chaining.
 */
package com.dratavan.erban.ui.webview;

import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;

/**
 * 页面加载内容传参Bean
 */
public class WebJsInfoHolder {
    private WebJsBeanInfo info;

    public WebJsBeanInfo getInfo() {
        return info;
    }

    public WebJsInfoHolder setInfo(WebJsBeanInfo info) {
        this.info = info;
        return this;
    }
}
