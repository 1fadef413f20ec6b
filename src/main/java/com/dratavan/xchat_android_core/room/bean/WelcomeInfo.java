/*
 * Serializable data for one welcome line, with Lombok accessors. Besides the target user and the
 * text, it holds two more text fields and three boolean flags.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 公屏欢迎语：房主对进房用户的欢迎，和是否显示关注按钮
 */
@Data
public class WelcomeInfo implements Serializable {
    private long targetUid;
    private String targetNick;
    private String content;
    private String lastConent;
    private String nextContent;
    private boolean fans;
    private boolean connecting;
    private boolean showAttentedBtn;
}
