/*
 * Network access for a dynamic's detail page: fetching the detail, paging through comments and
 * replies, replying, and publishing and deleting comments. Every public method calls a Retrofit
 * proxy built once in the constructor and sends the current uid from AuthModel. Calls that return
 * data compose with RxHelper.handleCommon. Calls whose JsonElement body is not mapped to a bean
 * compose with handleIgnoreData and come back as Single<String>. reply() also records a statistics
 * event before building its request.
 */
package com.dratavan.xchat_android_core.community.dynamic;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.CommentResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *
 * <p> 动态详情网络接口 </p>
 */
public class DynamicDetailModel extends BaseModel implements IDynamicDetailModel {

    /**
     * Retrofit proxy for the private Api interface, created once per instance and used by every
     * call.
     */
    private final Api api;

    /**
     * Returns the holder's lazily created instance; the constructor is public, so any other
     * instance builds its own proxy.
     */
    public static DynamicDetailModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final DynamicDetailModel INSTANCE = new DynamicDetailModel();
    }

    public DynamicDetailModel() {
        api = ServiceFactory.create(Api.class);
    }

    @Override
    public Single<CommentResult> getCommentList(long dynamicId, String timestamp, int pageSize) {
        // Paging is driven by the caller's timestamp string and pageSize, passed to the server
        // unchanged.
        return api.apiGetCommentList(AuthModel.get().getCurrentUid(),
                dynamicId, timestamp, pageSize)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<WorldDynamicBean> getDetail(long dynamicId, long worldId) {
        // This path has no leading slash, unlike the others, so Retrofit resolves it relative to
        // the base URL's path rather than from the host root.
        return api.apiGetDynamicDetail(AuthModel.get().getCurrentUid(), dynamicId, worldId)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<Reply> reply(long dynamicId, long commentId, String content) {
        // The event is logged as soon as reply() is called, before anyone subscribes and whether
        // or not the request succeeds.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPLY_COMMENT, "回复评论");
        return api.apiCommentReply(AuthModel.get().getCurrentUid(),
                dynamicId, commentId, content)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> publishComment(long dynamicId, String content) {
        // The response body is not mapped to a bean, so the caller only learns success or failure.
        return api.apiPublishComment(AuthModel.get().getCurrentUid(), dynamicId, content)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<ReplyResult> getReplyList(long dynamicId, long commentId, int pageSize, String timeStamp) {
        // The Api signature puts pageSize before commentId, unlike this method, but each value is
        // matched to its @Query name, so the order is only positional here.
        return api.apiGetReplyList(AuthModel.get().getCurrentUid(), dynamicId, pageSize, commentId, timeStamp)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> deleteComment(long commentId) {
        // Only the current uid and commentId are sent; the dynamic is not identified.
        return api.apiDeleteComment(AuthModel.get().getCurrentUid(), commentId).compose(RxHelper.handleIgnoreData());
    }

    /**
     * Every parameter, including comment and reply text on POST requests, is sent as a URL query
     * parameter rather than in a body.
     */
    private interface Api{
        /**
         * 获取动态评论
         */
        @GET("/dynamic/comment/list")
        Single<ServiceResult<CommentResult>> apiGetCommentList(@Query("uid") long uid
                , @Query("dynamicId") long dynamicId
                , @Query("timestamp") String timestamp
                ,@Query("pageSize") int pageSize);

        /**
         * 获取动态详情
         */
        @GET("dynamic/detail")
        Single<ServiceResult<WorldDynamicBean>> apiGetDynamicDetail(@Query("uid") long uid , @Query("dynamicId") long dynamicId, @Query("worldId") long worldId);

        @POST("/dynamic/comment/reply")
        Single<ServiceResult<Reply>> apiCommentReply(@Query("uid") long uid
                , @Query("dynamicId")long dynamicId, @Query("commentId") long commentId, @Query("content") String content);

        /**
         * 发最新评论
         */
        @POST("/dynamic/comment/publish")
        Single<ServiceResult<JsonElement>> apiPublishComment(@Query("uid") long uid, @Query("dynamicId") long dynamicId, @Query("content") String content);

        /**
         * 获取回复列表
         */
        @GET("/dynamic/comment/reply/list")
        Single<ServiceResult<ReplyResult>> apiGetReplyList(@Query("uid") long uid, @Query("dynamicId") long dynamicId, @Query("pageSize") int pageSize, @Query("commentId") long commentId, @Query("timestamp") String timeStamp);

        /**
         * 删除评论
         */
        @POST("/dynamic/comment/delete")
        Single<ServiceResult<JsonElement>> apiDeleteComment(@Query("uid") long uid, @Query("commentId") long commentId);

    }
}
