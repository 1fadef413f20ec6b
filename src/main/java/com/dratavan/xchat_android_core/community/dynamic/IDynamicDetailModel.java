/*
 * Contract for a dynamic's detail data: the detail itself, comment and reply paging, replying to a
 * comment, and publishing and deleting comments, each returned as an RxJava Single.
 */
package com.dratavan.xchat_android_core.community.dynamic;

import com.dratavan.xchat_android_core.community.bean.CommentResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;

import io.reactivex.Single;

/**
 * <p> 动态详情接口 </p>
 */
public interface IDynamicDetailModel {
    /**
     * 获取评论列表
     */
    Single<CommentResult> getCommentList(long dynamicId, String timestamp, int pageSize);

    /**
     * 获取动态详情信息
     */
    Single<WorldDynamicBean> getDetail(long dynamicId, long worldId);

    /**
     * Replies to a comment on a dynamic and yields the created Reply.
     */
    Single<Reply> reply(long dynamicId, long commentId, String content);
    /**
     * 发布动态评论
     */
    Single<String> publishComment(long dynamicId, String content);

    /**
     * 获取更多回复
     */
    Single<ReplyResult> getReplyList(long dynamicId, long commentId, int pageSize, String time);

    /**
     * 删除评论接口 dynamic/comment/delete
     */
    Single<String> deleteComment(long commentId);
}
