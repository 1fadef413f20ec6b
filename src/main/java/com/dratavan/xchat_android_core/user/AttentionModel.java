/*
 * Fetches a user's following list and follower list from the server as RxJava Singles. Each method
 * turns its numeric arguments into strings and calls the matching endpoint of the nested Api
 * interface. The request runs on the io scheduler, and the result is delivered on the Android main
 * thread. The following list is unwrapped here by checking the success flag, while the follower
 * list is unwrapped by RxHelper.handleBeanData. Callers reach the shared object through get().
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.result.AttentionListResult;
import com.dratavan.xchat_android_core.bean.response.result.FansListResult;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户关注和粉丝的Model
 */
public class AttentionModel extends BaseModel implements IAttentionModel {

    private static final String TAG = "AttentionModel";

    /**
     * Holder class: INSTANCE is built the first time get() touches Helper, so creation is lazy and
     * the JVM's class initialisation makes it thread-safe.
     */
    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }

    public static AttentionModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Service object for the Retrofit-annotated Api interface, obtained from ServiceFactory once
     * per AttentionModel.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * 获取关注列表
     */
    @Override
    public Single<List<AttentionInfo>> getAttentionList(long uid, final int pageNo, final int pageSize) {
        // pageSize is passed before pageNo because getAllFans declares its query parameters in
        // that order. For uid 7, page 2 and size 20 the query is uid=7&pageSize=20&pageNo=2.
        return api.getAllFans(String.valueOf(uid), String.valueOf(pageSize), String.valueOf(pageNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<AttentionListResult, SingleSource<? extends List<AttentionInfo>>>() {
                    @Override
                    public SingleSource<? extends List<AttentionInfo>> apply(AttentionListResult attentionListResult) {
                        // The flatMap sits after observeOn, so this check runs on the main thread.
                        // A failed result becomes an error whose text is the server's message.
                        if (attentionListResult.isSuccess()) {
                            return Single.just(attentionListResult.getData());
                        }
                        return Single.error(new Throwable(attentionListResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize) {
        // Arguments follow the Api order uid, pageNo, pageSize. subscribeOn still moves the
        // request onto the io scheduler even though compose comes first.
        return api.getFansList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(pageSize))
                .compose(RxHelper.<FansListInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {

        @GET("/fans/following")
        Single<AttentionListResult> getAllFans(
                @Query("uid") String uid,
                @Query("pageSize") String rows,
                @Query("pageNo") String page
        );

        @GET("/fans/fanslist")
        Single<FansListResult> getFansList(@Query("uid") String uid,
                                               @Query("pageNo") String page,
                                               @Query("pageSize") String pageSize);
    }

}
