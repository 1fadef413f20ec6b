/*
 * Serializable Lombok data holder with a title string and a content string.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 签到提醒的通知内容
 */
@Data
public class ImNotice implements Serializable {
    private String title;
    private String content;
}
