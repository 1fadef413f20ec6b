package com.dratavan.xchat_android_core.community.bean;

import java.util.List;

import lombok.Data;

/**
 * One page of comments; nextTimestamp is the cursor of the next page.
 */
@Data
public class CommentResult {

    private List<Comment> commentList;
    private long nextTimestamp;
}
