/*
 * Lombok data holder that pairs an erbanNo with a long gold amount.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 瓜分播报
 */
@Data
public class DrawNoticeInfo {
    private long erbanNo;
    private long goldNum;
}
