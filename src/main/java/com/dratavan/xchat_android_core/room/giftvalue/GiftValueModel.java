/*
 * Wraps the room gift-value HTTP endpoints in a Retrofit Api that is created once, in the private
 * constructor. Each call takes roomUid from AvRoomDataManager's current room and returns a Single
 * that runs on RxHelper's schedulers. openGiftValue, upMic and downMic drop the response body
 * through handleIgnoreData and yield a String. clearSingleMicValue unwraps the RoomGiftValue
 * payload through handleCommon.
 */
package com.dratavan.xchat_android_core.room.giftvalue;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 房间礼物值的接口：开关礼物值、上下麦时同步、清除某人的礼物值
 */
public class GiftValueModel extends BaseModel {
    /**
     * Volatile so the double-checked locking in get() sees a fully built instance.
     */
    private static volatile GiftValueModel instance;

    private final Api api;

    public static GiftValueModel get() {
        if (instance == null) {
            synchronized (GiftValueModel.class) {
                // The second check, made under the lock, stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new GiftValueModel();
                }
            }
        }
        return instance;
    }

    private GiftValueModel() {
        api = ServiceFactory.create(Api.class);
    }

    public Single<String> openGiftValue(boolean open) {
        // The switching user is always the current logged-in uid, not a parameter.
        return api.openGiftValue(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid(), open)
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<String> upMic(long uid, int micPosition) {
        return api.upMic(AvRoomDataManager.get().getRoomUid(), uid, micPosition)
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<String> downMic(int micPosition, String uid) {
        // The uid arrives as a string and is converted with AccountUtil.toLong before it is
        // posted; note the parameter order differs from upMic.
        return api.downMic(AvRoomDataManager.get().getRoomUid(), AccountUtil.toLong(uid), micPosition)
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<RoomGiftValue> clearSingleMicValue(long uid) {
        // The same endpoint returns the room's values after clearing, and handleCommon yields that
        // RoomGiftValue.
        return api.clearSingleMicValue(AvRoomDataManager.get().getRoomUid(), uid)
                .compose(RxHelper.handleCommon())
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @FormUrlEncoded
        @POST("/roomGiftValue/open")
        Single<ServiceResult<String>> openGiftValue(@Field("roomUid") long roomUid, @Field("uid") long uid, @Field("open") boolean open);

        @FormUrlEncoded
        @POST("/roomGiftValue/upMic")
        Single<ServiceResult<String>> upMic(@Field("roomUid") long roomUid, @Field("uid") long uid, @Field("micPosition") int micPosition);

        @FormUrlEncoded
        @POST("/roomGiftValue/downMic")
        Single<ServiceResult<String>> downMic(@Field("roomUid") long roomUid, @Field("uid") long uid, @Field("micPosition") int micPosition);

        @FormUrlEncoded
        @POST("/roomGiftValue/clean")
        Single<ServiceResult<RoomGiftValue>> clearSingleMicValue(@Field("roomUid") long roomUid, @Field("uid") long uid);
    }
}
