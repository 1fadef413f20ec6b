package com.dratavan.xchat_android_core.im;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The greeting a user sends first when accosting someone from the home page. */
public class GreetModel extends BaseModel {

    private final Api api = ServiceFactory.create(Api.class);

    /** One greeting text for uid to send to targetUid. */
    public Single<ServiceResult<String>> greetMsgGetOne(long uid, long targetUid) {
        return api.greetMsgGetOne(uid, targetUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {
        @GET("/greet/msg/getOne")
        Single<ServiceResult<String>> greetMsgGetOne(@Query("uid") long uid, @Query("targetUid") long targetUid);
    }
}
