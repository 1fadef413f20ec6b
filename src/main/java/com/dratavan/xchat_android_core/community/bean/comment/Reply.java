/*
 * Lombok @Data bean for a reply: author avatar, nick and uid; target comment and user; post id,
 * time, parent id, count and region.
 */
package com.dratavan.xchat_android_core.community.bean.comment;

import lombok.Data;

@Data
public class Reply {

    private String avatar;
    private String nick;

    private String content;

    private long uid;

    private long dynamicId;

    private long replyId;

    private long toCommentId;

    private String toAvatar;
    private String toNick;
    private long toUid;

    private long publishTime;

    /**
     * Plain boolean; Lombok generates isLandLordFlag for it.
     */
    private boolean landLordFlag;

    private long parentId;

    private int replyCount;

    private String ipRegion;

}
