/*
 * Wraps the server's room mic-queue endpoints in RxJava Singles behind one shared instance
 * obtained through get(). Each public method takes the room uid from its argument, and for the
 * no-argument cancel from AvRoomDataManager. It adds the signed-in user's uid read from AuthModel
 * at call time and sends the request through the Retrofit interface created once in the
 * constructor. Joining and leaving the queue unwrap the ServiceResult through
 * RxHelper.handleBeanData, while opening, closing and listing check isSuccess inline and turn a
 * failed response into an error carrying the server message. Every returned Single is finally
 * passed through RxHelper.handleSchedulers.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.inteface.IMicQueueModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MicQueueModel extends BaseModel implements IMicQueueModel {

    /**
     * Retrofit description of the endpoints: joining and leaving share one path and differ only by
     * POST versus DELETE, and opening and closing queue mode do the same.
     */
    private interface Api {
        @FormUrlEncoded
        @POST("/room/queue")
        Single<ServiceResult<RespQueuingMicListInfo>> applyForQueuing(@Field("roomUid") long roomUid, @Field("operUid") long operUid);

        @DELETE("/room/queue")
        Single<ServiceResult<RespQueuingMicListInfo>> cancelApplyForQueuing(@Query("roomUid") long roomUid, @Query("operUid") long operUid);

        @DELETE("/room/queue/enable")
        Single<ServiceResult<String>> closeQueuingMicMode(@Query("roomUid") long roomUid, @Query("operUid") long operUid);

        @FormUrlEncoded
        @POST("/room/queue/enable")
        Single<ServiceResult<String>> openQueuingMicMode(@Field("roomUid") long roomUid, @Field("operUid") long operUid);

        @GET("/room/queue/list")
        Single<ServiceResult<RespQueuingMicListInfo>> queryQueueList(@Query("roomUid") long roomUid, @Query("operUid") long operUid,
                                                                     @Query("page") int page, @Query("pageSize") int size);

        @GET("/room/queue/size")
        Single<ServiceResult<String>> queryQueueSize(@Query("roomUid") long roomUid);
    }

    private Api mApi;

    /**
     * Volatile so that the double-checked locking in get() cannot hand another thread a reference
     * to a partly constructed instance.
     */
    private static volatile IMicQueueModel instance = null;

    public static IMicQueueModel get() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (MicQueueModel.class) {
                if (instance == null) {
                    instance = new MicQueueModel();
                }
            }
        }

        return instance;
    }

    private MicQueueModel() {
        mApi = ServiceFactory.create(Api.class);
    }

    @Override
    public Single<RespQueuingMicListInfo> applyForQueuing(long roomUid, long operUid) {
        // handleBeanData reshapes Single<ServiceResult<RespQueuingMicListInfo>> into the bare
        // payload type that the interface method returns.
        return mApi.applyForQueuing(roomUid, operUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RespQueuingMicListInfo> cancelApplyForQueuing() {
        // Room and user are read at the moment of the call, so the request targets whichever room
        // is current then, not the room current when the Single is subscribed.
        long roomId = AvRoomDataManager.get().getRoomUid();
        long operUid = AuthModel.get().getCurrentUid();
        return cancelApplyForQueuing(roomId, operUid);
    }

    @Override
    public Single<RespQueuingMicListInfo> cancelApplyForQueuing(long roomUid, long operUid) {
        return mApi.cancelApplyForQueuing(roomUid, operUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> closeQueuingMicMode(long roomUid) {

        long uid = AuthModel.get().getCurrentUid();
        // A successful response without data still emits an empty string, because an RxJava Single
        // cannot emit null; an unsuccessful one becomes an error whose message is the server's
        // message.
        return mApi.closeQueuingMicMode(roomUid, uid)
                .flatMap(response -> response.isSuccess() ? (response.getData() != null
                        ? Single.just(response.getData()) : Single.just("")) : Single.error(new Throwable(response.getMessage())))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int page, int size) {
        long uid = AuthModel.get().getCurrentUid();
        // Page and size are sent to the server unchanged; an unsuccessful response becomes an
        // error carrying the server message.
        return mApi.queryQueueList(roomUid, uid, page, size)
                .flatMap(response -> response.isSuccess() ? Single.just(response.getData()) : Single.error(new Throwable(response.getMessage())))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> openQueuingMicMode(long roomUid) {
        long uid = AuthModel.get().getCurrentUid();
        return mApi.openQueuingMicMode(roomUid, uid)
                .flatMap(response -> response.isSuccess() ? (response.getData() != null
                        ? Single.just(response.getData()) : Single.just("")) : Single.error(new Throwable(response.getMessage())))
                .compose(RxHelper.handleSchedulers());
    }

}
