/*
 * Wraps four endpoints of the dynamic square behind a lazily created singleton: publishing a
 * dynamic, listing worlds to publish into, reading the work-order config and fetching a user's
 * last work order. Each call goes through RxHelper transformers that turn a ServiceResult into its
 * data or an error. The current uid comes from AuthModel at call time, not from the caller.
 */
package com.dratavan.xchat_android_core.community;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.LastOrderInfo;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_core.community.bean.OrderConfigInfo;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.event.DynamicPublishEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Publishing a dynamic: the worlds to publish into, the work order settings, and the publish
 * itself.
 */
public class PublishModel extends BaseModel {

    /**
     * Built once per instance, so all calls share one Retrofit proxy.
     */
    private final Api api = ServiceFactory.createService(Api.class);

    public static PublishModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first get() call.
     */
    private static final class Helper {
        public static final PublishModel INSTANCE = new PublishModel();
    }

    private interface Api {
        @POST("/dynamic/square/publish")
        Single<ServiceResult<JsonElement>> publish(@Body PublishBody body);

        @GET("/world/square/worlds")
        Single<ServiceResult<List<MiniWorldChooseInfo>>> squareWorld(@Query("uid") long uid,
                                                                     @Query("type") byte type,
                                                                     @Query("page") int page,
                                                                     @Query("pageSize") int pageSize);

        @GET("/dynamic/workOrder/config")
        Single<ServiceResult<OrderConfigInfo>> getOrderConfig();

        @GET("/dynamic/workOrder/last")
        Single<ServiceResult<LastOrderInfo>> getLastOrder(@Query("uid") long uid, @Query("targetUid") long targetUid);
    }

    /** Sends the dynamic; on success the feeds hear of it (DynamicPublishEvent). */
    public Single<String> publish(PublishBody body) {
        // handleIgnoreData drops the JSON body, and the event is posted in doOnSuccess after the
        // error handling, so a failed publish notifies no feed.
        return api.publish(body)
                .compose(RxHelper.<ServiceResult<JsonElement>>handleSchAndExce())
                .compose(RxHelper.<JsonElement>handleIgnoreData())
                .doOnSuccess(s -> EventBus.getDefault().post(new DynamicPublishEvent()));
    }

    /** Worlds offered for publishing; type 2 asks for the recommended ones. */
    public Single<List<MiniWorldChooseInfo>> squareWorld(byte type, int page, int pageSize) {
        // handleCommon gets an ArrayList factory here, while getOrderConfig and getLastOrder call
        // it without one.
        return api.squareWorld(AuthModel.get().getCurrentUid(), type, page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<OrderConfigInfo> getOrderConfig() {
        // Only handleCommon is applied here, whereas publish also composes handleSchAndExce.
        return api.getOrderConfig().compose(RxHelper.handleCommon());
    }

    /** The last work order of the user uid, as seen by the current user. */
    public Single<LastOrderInfo> getLastOrder(long uid) {
        // Sends the current user as uid and the argument as targetUid, so the parameter names the
        // other party, not the viewer.
        return api.getLastOrder(AuthModel.get().getCurrentUid(), uid).compose(RxHelper.handleCommon());
    }
}
