/*
 * Loads one page of a user's dynamic posts as an Observable list. The request passes through
 * RxHelper.handleSchAndExce first. A flatMap then emits the list when the server reports success,
 * or otherwise an error carrying the server message.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserDynamicModel implements IUserDynamicModel{

    /**
     * Each UserDynamicModel builds its own service from ServiceFactory; the class has no shared
     * instance.
     */
    private Api api = ServiceFactory.create(Api.class);

    @Override
    public Observable<List<WorldDynamicBean>> getMyDynamic(long uid, String types, int page, int pageSize, long fromUid) {
        return api.getMyDynamic(uid, types, page, pageSize, fromUid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(new Function<ServiceResult<List<WorldDynamicBean>>, ObservableSource<? extends List<WorldDynamicBean>>>() {
                    @Override
                    public ObservableSource<? extends List<WorldDynamicBean>> apply(ServiceResult<List<WorldDynamicBean>> worldDynamicBeanServiceResult) throws Exception {
                        // A failed result never reaches subscribers' onNext; they get onError with
                        // a plain Throwable whose text is the server message.
                        if (worldDynamicBeanServiceResult.isSuccess()) {
                            return Observable.just(worldDynamicBeanServiceResult.getData());
                        }
                        return Observable.error(new Throwable(worldDynamicBeanServiceResult.getMessage()));
                    }
                });
    }

    private interface Api {

        /**
         * 获取我的动态
         *
         * @param uid 用户uid
         * @param types 动态标签
         * @param page 页码
         * @param pageSize 页大小
         * @param fromUid 来源uid
         */
        @POST("dynamic/getMyDynamic")
        Observable<ServiceResult<List<WorldDynamicBean>>> getMyDynamic(@Query("uid") long uid,
                                                                           @Query("types") String types,
                                                                           @Query("page") int page,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("fromUid") long fromUid);
    }
}
