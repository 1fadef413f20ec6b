/*
 * Plain data holder whose getters and setters Lombok's @Data generates; it carries the server's
 * answer when a clipboard code is checked.
 */
package com.dratavan.xchat_android_core.module_hall.secretcode.bean;

import lombok.Data;

/**
 * 剪贴板暗号的校验结果：type 0 过期或不存在，1 有效
 */
@Data
public class CheckCodeResult {
    private int type;
    private int code;
    private String msg;
    private String emojiCode;
    private String nick;
    private String hallName;
    private boolean showDialog;
}
