/*
 * Lombok @Data generates the accessors for the dialog flag and the url.
 */
package com.dratavan.xchat_android_core.pay.bean;

import lombok.Data;

/**
 * 充值活动匹配结果：需要弹窗时打开 url。
 */
@Data
public class MatchCharge {
    private boolean needDialog;
    private String url;
}
