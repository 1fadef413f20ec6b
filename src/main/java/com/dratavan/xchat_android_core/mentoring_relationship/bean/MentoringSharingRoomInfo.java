/*
 * A serializable bean with Lombok accessors that the room-sharing IM card carries. Its three uids
 * are kept as strings.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 师傅分享给徒弟的房间
 */
@Data
public class MentoringSharingRoomInfo implements Serializable {
    private String masterUid;
    private String apprenticeUid;
    private String roomUid;
    private String nick;
    private String avatar;
    private boolean expired;
}
