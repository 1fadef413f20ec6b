/*
 * Serializable Lombok data holder for a hall message that mentions several users, with their uids
 * and names held as string lists.
 */
package com.dratavan.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 交友大厅里 @ 好友的消息
 */
@Data
public class AitFriendsInfo implements Serializable {
    private String roomId;
    private List<String> atUids;
    private List<String> atNames;
    private String content;
    private String messageId;
}
