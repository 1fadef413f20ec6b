/*
 * Network calls for a world's dynamics: fetching a page of the list, deleting, liking or unliking,
 * and reporting a share. Each public method calls a Retrofit proxy built once in the constructor
 * and passes the current uid from AuthModel. The list result composes with RxHelper.handleCommon,
 * and the other calls compose with handleIgnoreData, giving Single<String>. like() also logs three
 * statistics events before returning its request.
 */
package com.dratavan.xchat_android_core.community.dynamic;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class DynamicModel extends BaseModel implements IDynamicModel {
    /**
     * Retrofit proxy for the private Api interface, created in the constructor and shared by all
     * calls.
     */
    private final Api api;

    /**
     * Lazily created holder instance; the public constructor still allows separate instances.
     */
    public static DynamicModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final DynamicModel INSTANCE = new DynamicModel();
    }

    public DynamicModel() {
        api = ServiceFactory.create(Api.class);
    }


    /**
     * All paths here are relative, with no leading slash, and every value travels as a query
     * parameter, even on POST.
     */
    private interface Api {

        /**
         * 获取动态列表
         */
        @POST("dynamic/list")
        Single<ServiceResult<WorldDynamicListResult>> apiGetDynamicList(
                @Query("uid") long uid,
                @Query("worldId") long worldId,
                @Query("dynamicId") String dynamicId,
                @Query("pageSize") int pageSize,
                @Query("types") String dynamicTypes
        );

        /**
         * 删除动态
         */
        @POST("dynamic/delete")
        Single<ServiceResult<JsonElement>> apiDelete(@Query("uid") long uid
                , @Query("worldId") long worldId
                , @Query("dynamicId") long dynamicId);

        /**
         * 动态点赞
         */
        @POST("dynamic/like")
        Single<ServiceResult<JsonElement>> apiLike(
                @Query("uid") long uid
                , @Query("worldId") long worldId
                , @Query("dynamicId") long dynamicId
                , @Query("likedUid") long likedUid
                , @Query("status") int status
        );

        /**
         * 上传转发数据
         */
        @POST("dynamic/share")
        Single<ServiceResult<JsonElement>> apiShare(
                @Query("uid") long uid,
                @Query("worldId") long worldId,
                @Query("dynamicId") long dynamicId,
                @Query("shareUid") long shareUid
        );
    }


    /**
     * 获取动态列表
     */
    @Override
    public Single<WorldDynamicListResult> getDynamicList(long worldId, String lastDynamicId) {
        // Page size is fixed at 10; lastDynamicId is the cursor, the id of the last item on the
        // previous page, and the server receives it as a string.
        int pageSize = 10;
        // The types filter is fixed and always sent as "0,2".
        String dynamicTypes = "0,2";
        return api.apiGetDynamicList(AuthModel.get().getCurrentUid(), worldId, lastDynamicId, pageSize, dynamicTypes)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> delete(long worldId, long dynamicId) {
        return api.apiDelete(AuthModel.get().getCurrentUid(), worldId, dynamicId)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> like(long worldId, long dynamicId, long likedUid, int status, int source) {
        // This label covers source 1 and any value not listed below; for example, source 3 gives
        // "动态详情" and source 4 gives "动态广场".
        String eventValue = "小世界客态页";
        if (source == 2) {
            eventValue = "个人主页";
        } else if (source == 3) {
            eventValue = "动态详情";
        } else if (source == 4) {
            eventValue = "动态广场";
        }
        // The three events split likes by source, by world id and by direction; status 1 counts as
        // a like and any other value as an unlike.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVEMT_WORLD_LIKE_MOMENTS, "点赞动态-区分-" + eventValue);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_LIKE_MOMENTS_B, "点赞动态的次数，区分小世界-" + worldId);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_LIKE_MOMENTS_C, "点赞动态的次数，区分-" + (status == 1 ? "点赞" : "取消赞"));
        // All three events are recorded when like() is called, before the request is subscribed
        // and whatever its outcome.
        return api.apiLike(AuthModel.get().getCurrentUid(), worldId, dynamicId, likedUid, status)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> reportShare(long uid, long worldId, long dynamicId) {
        // The uid argument goes out as the dynamic's uid, and the current user is sent as
        // shareUid.
        return api.apiShare(uid, worldId, dynamicId, AuthModel.get().getCurrentUid()).compose(RxHelper.handleIgnoreData());
    }


}
