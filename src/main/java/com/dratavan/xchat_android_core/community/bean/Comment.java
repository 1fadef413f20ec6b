/*
 * Comment bean whose reply accessors create replyInfo and its list on demand, so callers can read
 * and append replies without null checks.
 */
package com.dratavan.xchat_android_core.community.bean;

import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A comment on a dynamic with the first replies under it (replyInfo).
 */
@Data
public class Comment {

    private long commentId;
    private long uid;
    private String nick;
    private String avatar;
    private String content;
    private long publishTime;
    private String ipRegion;
    private boolean landLordFlag;
    private ReplyResult replyInfo;

    /**
     * Mutates the bean on first read: a null replyInfo or list is replaced by empty ones, and the
     * list returned is the live stored one.
     */
    public List<Reply> getReplyList() {
        if (replyInfo == null) {
            replyInfo = new ReplyResult();
        }
        if (replyInfo.getReplyList() == null) {
            replyInfo.setReplyList(new ArrayList<>());
        }
        return replyInfo.getReplyList();
    }

    public void addReply(Reply reply) {
        getReplyList().add(reply);
    }

    public Reply getItemReply(int position) {
        List<Reply> list = getReplyList();
        // Out-of-range positions, such as -1 or the list size, give null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }
}
