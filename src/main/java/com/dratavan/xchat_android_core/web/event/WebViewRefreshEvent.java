package com.dratavan.xchat_android_core.web.event;

import lombok.Data;

/**
 * 通知网页刷新
 */
@Data
public class WebViewRefreshEvent {

}
