package com.dratavan.xchat_android_core.room.dragonball;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.http.ApiFactory;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The dragon-ball draw on a mic seat: the server draws this user's balls in the current room
 * (value like "[1, 3, 5]", isGen when it is a zero group), and clears them when the round ends.
 */
public class DragonBallModel extends BaseModel {

    private static final DragonBallModel INSTANCE = new DragonBallModel();

    private final Api api = ApiFactory.create(Api.class);

    public static DragonBallModel get() {
        return INSTANCE;
    }

    private DragonBallModel() {
    }

    public Single<DragonBarInfo> getDragonBar() {
        return api.getDragonBar(AvRoomDataManager.get().getRoomUid())
                .compose(RxHelper.handleCommon());
    }

    public Single<String> clearDragonBar() {
        return api.clearDragonBar(AvRoomDataManager.get().getRoomUid())
                .compose(RxHelper.handleIgnoreData());
    }

    private interface Api {
        @POST("/room/dragon/get")
        Single<ServiceResult<DragonBarInfo>> getDragonBar(@Query("roomUid") long roomUid);

        @POST("/room/dragon/clear")
        Single<ServiceResult<JsonElement>> clearDragonBar(@Query("roomUid") long roomUid);
    }
}
