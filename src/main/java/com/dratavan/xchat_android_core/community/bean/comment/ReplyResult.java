package com.dratavan.xchat_android_core.community.bean.comment;

import java.util.List;

import lombok.Data;

/**
 * Replies of a comment shown so far, how many are left and the cursor of the next page.
 */
@Data
public class ReplyResult {

    private List<Reply> replyList;
    private int leftCount;
    private long nextTimestamp;
}
