/*
 * Lombok @Data bean for one seated user, with the seat, owner, PK and selection flags the panel
 * needs.
 */
package com.dratavan.xchat_android_core.room.queue.bean;

import lombok.Data;

/**
 * 送礼面板中的麦上用户。
 */
@Data
public class MicMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int micPosition;
    private boolean roomOwnner;
    private boolean inPkMode;
    private boolean selected;
}
