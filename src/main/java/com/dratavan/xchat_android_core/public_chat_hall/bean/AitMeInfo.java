/*
 * Serializable Lombok data holder for a single mention: one uid, one name, the content and an int
 * routerType.
 */
package com.dratavan.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 交友大厅里有人 @ 我
 */
@Data
public class AitMeInfo implements Serializable {
    private String roomId;
    private String atUid;
    private String atName;
    private String content;
    private String messageId;
    private int routerType;
}
