package com.dratavan.xchat_android_core.msg.sys;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** The system messages of the app's server. */
public class ErbanSysMsgModel {

    public interface Api {
        /** A page of the approval messages of one kind (type), with the kind's own parameters. */
        @GET("/sysmsg/approve/{type}")
        Single<ServiceResult<ApproveMsgInfo>> requestUrl(@Path("type") String type, @Query("pageNo") int pageNo,
                                                         @Query("uid") String uid, @QueryMap Map<String, String> param);
    }
}
