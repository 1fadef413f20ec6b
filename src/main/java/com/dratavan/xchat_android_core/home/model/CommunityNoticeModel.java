/*
 * Wraps two community-notice server calls behind a lazily created singleton that owns a Retrofit
 * proxy of the private Api interface: one fetches a page of notices and the other clears them for
 * a user. Both methods unwrap the ServiceResult in a flatMap, turning a server-reported failure
 * into an error carrying the server message. Both then apply RxHelper.handleSchAndExce to the
 * result.
 */
package com.dratavan.xchat_android_core.home.model;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/***
 * 社区未读消息Model
 *
 */
public class CommunityNoticeModel implements ICommunityNoticeModel {
    /**
     * Volatile so that a thread reading without the lock sees the instance fully built once it was
     * written inside the synchronized block in get().
     */
    private volatile static ICommunityNoticeModel instance;
    private Api api;

    private CommunityNoticeModel() {
        api = ServiceFactory.create(Api.class);
    }

    /**
     * 获取单例Model
     */
    public static ICommunityNoticeModel get() {
        if (instance == null) {
            // Locks on HomeModel.class, the same monitor HomeModel.get() uses, so creating these
            // two singletons is serialized across both classes.
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new CommunityNoticeModel();
                }
            }
        }
        return instance;
    }

    /***
     * 获取社区消息
     */
    @Override
    public Single<List<CommunityNoticeInfo>> getMsg(long uid, Long id, int pageSize) {
        // id is a boxed Long, and Retrofit leaves a null @Query value out of the request, so
        // passing null sends only uid and pageSize.
        return api.getMsgList(uid, id, pageSize)
                .flatMap(new Function<ServiceResult<List<CommunityNoticeInfo>>, SingleSource<List<CommunityNoticeInfo>>>() {
                    @Override
                    public SingleSource<List<CommunityNoticeInfo>> apply(ServiceResult<List<CommunityNoticeInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            // The error holds only the server's message text, with no status code
                            // attached.
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<String> delete(long uid) {
        return api.clear(uid)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            // The response body is ignored on success, and subscribers receive the
                            // fixed string "success".
                            return Single.just("success");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    /***
     * 存放与网络交互的接口
     */
    private interface Api {

        //获取社区消息
        @POST("interactive/list")
        Single<ServiceResult<List<CommunityNoticeInfo>>> getMsgList(@Query("uid") long uid,
                                                                    @Query("id") Long id,
                                                                    @Query("pageSize") int pageSize);

        @POST("interactive/clear")
        Single<ServiceResult> clear(@Query("uid") long uid);

    }
}
