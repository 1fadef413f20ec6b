/*
 * Handles user settings through a Retrofit service and the NetEase IM friend service. Each public
 * call builds an RxJava Single from a request to the server. setSysMsgNotify first reads the
 * system account, then switches IM alerts for both of its accounts, and only then reports the
 * choice to the server. The four show calls return the raw ServiceResult, so the caller handles
 * its status. The single instance is created on the first call to get().
 */
package com.dratavan.xchat_android_core.settings;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SettingsModel implements ISettingsModel {
    /**
     * Built once in the private constructor, so every call on the instance uses the same service.
     */
    private final Api api;
    private static SettingsModel instance;

    private SettingsModel() {
        api = ServiceFactory.create(Api.class);
    }

    /**
     * Checks for null before and again inside the lock, so concurrent first calls build only one
     * instance.
     */
    public static ISettingsModel get(){
        if(instance == null) {
            synchronized (SettingsModel.class) {
                if(instance == null) {
                    instance = new SettingsModel();
                }
            }
        }
        return instance;
    }

    /**
     * 开启/关闭用户消息提醒
     * @param accid 账户id
     * @param on 是否提醒
     */
    private Single<Boolean> setNotifyAccount(String accid, boolean on) {
        // Turns the IM callback into a Single that emits the on flag when the change succeeds. A
        // failure code becomes a Throwable whose message contains that code, and an exception is
        // passed through unchanged. Later operators run on the Android main thread.
        return Single.<Boolean>create(emitter -> NIMClient.getService(FriendService.class)
                .setMessageNotify(accid, on)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(on);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable("设置不提醒用户出错，code=" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Single<SysAccount> getSysAccount() {
        // Compose converts the ServiceResult<SysAccount> stream into a Single<SysAccount> through
        // RxHelper.
        return api.apiSysAccount()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> interactiveMsgNotify(boolean isNotify) {
        // Sends the switch for the signed-in user, taken from AuthModel. handleIgnoreData turns
        // the JsonElement result into a Single<String>.
        return api.interactiveMsgNotify(AuthModel.get().getCurrentUid(), isNotify)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> setSysMsgNotify(boolean isNotify) {
        // Both account ids come from the system account, so it must be fetched first. zip runs the
        // two IM updates and continues only if both succeed, and the empty string only passes
        // control on. If either update fails, the server request is never sent. If the server
        // request fails, the IM alerts have already been changed.
        return getSysAccount()
                .flatMap((Function<SysAccount, SingleSource<String>>) sysAccount -> Single.zip(setNotifyAccount(sysAccount.getSecretaryUid(), isNotify), setNotifyAccount(sysAccount.getSystemMessageUid(), isNotify), (a, b) -> ""))
                .flatMap((Function<String, SingleSource<String>>) s -> api.apiSysMsgNotify(AuthModel.get().getCurrentUid(), isNotify)
                        .compose(RxHelper.handleIgnoreData()));

    }

    /**
     * 展示年龄
     * @param uid
     * @param isShow
     */
    @Override
    public Single<ServiceResult<String>> showAge(long uid, boolean isShow){
        // Returns the service's Single directly, without RxHelper, so the caller gets the
        // ServiceResult unchanged.
        return api.showAge(uid,isShow);
    }

    /**
     * 展示位置
     * @param uid
     * @param isShow
     */
    @Override
    public Single<ServiceResult<String>> showLocation(long uid, boolean isShow){
        return api.showLocation(uid,isShow);
    }

    /**
     * 随机匹配
     * @param uid
     * @param isShow
     */
    @Override
    public Single<ServiceResult<String>> showMatchChat(long uid, boolean isShow){
        return api.showMatchChat(uid,isShow);
    }

    @Override
    public Single<ServiceResult<String>> showTuijian(long uid, boolean isShow) {
        return api.showTuijian(uid,isShow);
    }

    private interface Api {


        /**
         * Returns the system account whose secretary and system message uids setSysMsgNotify uses.
         */
        @GET("client/prop")
        Single<ServiceResult<SysAccount>> apiSysAccount();

        @POST("user/interactiveMsgNotify")
        Single<ServiceResult<JsonElement>> interactiveMsgNotify(@Query("uid") long uid, @Query("interactiveMsgNotify") boolean isEnable);

        /**
         * With its leading slash, Retrofit resolves this path from the host root, not below the
         * base URL path the other endpoints use.
         */
        @POST("/user/sysMsgNotify")
        Single<ServiceResult<JsonElement>> apiSysMsgNotify(@Query("uid") long uid, @Query("sysMsgNotify") boolean isNotify);

        @POST("user/showAge")
        Single<ServiceResult<String>> showAge(@Query("uid")long uid, @Query("showAge")boolean isShowAge);



        /**
         * FormUrlEncoded sends uid and showLocation as form fields in the body, while the other
         * endpoints put their arguments in the query string.
         */
        @FormUrlEncoded
        @POST("user/address/show")
        Single<ServiceResult<String>> showLocation(@Field("uid")long uid, @Field("showLocation")boolean isShowLocation);


        @POST("user/matchChat")
        Single<ServiceResult<String>> showMatchChat(@Query("uid") long uid, @Query("matchChat") boolean isMatchChat);


        /**
         * The flag is sent under the query name personalSwitch.
         */
        @POST("user/personal/show")
        Single<ServiceResult<String>> showTuijian(@Query("uid") long uid, @Query("personalSwitch") boolean isStatus);

    }
}
