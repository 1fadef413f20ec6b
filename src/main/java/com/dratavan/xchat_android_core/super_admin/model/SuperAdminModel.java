package com.dratavan.xchat_android_core.super_admin.model;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.http.ApiFactory;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A super admin's operation on the current room (its type, and the user it concerns when there
 * is one), reported to the server, which carries it out where the server's part is needed (a
 * kick out of the room, type 5).
 */
public class SuperAdminModel extends BaseModel {

    private final Api api = ApiFactory.create(Api.class);

    public Single<String> roomOperate(int opType) {
        return roomOperate(opType, 0);
    }

    public Single<String> roomOperate(int opType, long targetUid) {
        return api.roomOperate(AvRoomDataManager.get().getRoomUid(), opType, targetUid)
                .compose(RxHelper.handleIgnoreData());
    }

    private interface Api {
        @POST("super/room/operate")
        Single<ServiceResult<JsonElement>> roomOperate(@Query("roomUid") long roomUid, @Query("opType") int opType,
                                                       @Query("targetUid") long targetUid);
    }
}
