/*
 * Wraps a string payload in a bus event by handing it to BaseBusEvent.
 */
package com.dratavan.erban.ui.webview.event;

import com.dratavan.xchat_android_core.base.BaseBusEvent;

public class WebViewMessageEvent extends BaseBusEvent<String> {
    public WebViewMessageEvent(String content) {
        super(content);
    }
}
