/*
 * Wraps the room-settings HTTP endpoints in RxJava pipelines that callers subscribe to. Each
 * Single-returning method calls one RoomSettingService method and turns the ServiceResult envelope
 * into either a value or an error. It runs the request on the io scheduler and delivers the result
 * on the Android main thread. The room lookup instead goes through the inherited execute with a
 * callback. The signed-in user's uid from AuthModel and the room uid from AvRoomDataManager are
 * read when a method is called, not when its stream is subscribed. Non-empty password or type
 * changes on the updateRoomInfo paths also trigger AvRoomModel's removeIsomerism.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Extends BaseMvpModel for execute and for the getSingleFunction and
 * getSingleCommonExceptionFunction helpers that the update pipelines chain; it declares no field
 * besides the service proxy.
 */
public class RoomSettingModel extends BaseMvpModel {

    /**
     * Built once per instance when the model is constructed; every method below sends its request
     * through this proxy.
     */
    private final RoomSettingService mRoomSettingService = ServiceFactory.create(RoomSettingService.class);

    /**
     * 邀请好友
     */
    public Single<String> invite(long roomUid, String uids) {
        // A response whose envelope reports failure still arrives as a normal emission, so the
        // flatMap turns it into an error carrying the server's message. On success the body is
        // dropped and a fixed confirmation text is emitted instead. The request runs on io and is
        // delivered on the main thread.
        return mRoomSettingService.invite(roomUid, uids)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("邀请成功");
                        } else {
                            // This is a plain Throwable, not an Exception subtype, so handlers
                            // that check for Exception types will not match it; only the server
                            // message survives.
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Uses the same envelope check as invite, but threading and error handling come from
     * RxHelper.handleSchAndExce instead of explicit subscribeOn and observeOn calls.
     */
    public Single<String> leaveModeClose(long roomUid) {
        // roomUid travels as a query parameter on a POST that has no form body.
        return mRoomSettingService.leaveModeClose(roomUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("关闭成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }


    public Single<String> leaveModeOpen(long roomUid) {
        // Besides the room, the server receives the signed-in user's uid, converted to a string
        // because the service declares that parameter as String.
        return mRoomSettingService.leaveModeOpen(roomUid,String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("开启成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }
    /**
     * 根据uid查询房间的信息
     */
    public void requestRoomInfoFromService(String uid, RequestCallback2<RoomInfo> requestCallback) {
        // The service returns an Observable rather than a Single, so this goes through the
        // inherited execute, which is also handed the callback; uid is the value looked up and
        // intoUid carries the signed-in user's uid.
        execute(
                mRoomSettingService.requestRoomInfoFromService(uid, AuthModel.get().getCurrentUid())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , requestCallback);
    }

    /**
     * 获取标签列表
     */
    public Single<List<RoomSettingTabInfo>> requestTagAll(String uid) {
        // The request carries the current room's uid from AvRoomDataManager, read when this method
        // runs. onErrorResumeNext sits before flatMap, so it maps only failures from the request
        // itself; any error that getSingleFunction raises while unwrapping the envelope does not
        // pass through that mapping.
        return mRoomSettingService.requestTagAll(AvRoomDataManager.get().getRoomUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.getSingleCommonExceptionFunction())
                .flatMap(this.getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 管理员更新房间信息
     *
     * @param title            房间标题
     * @param roomDesc         房间描述
     * @param introduction     房间介绍
     * @param roomPwd          房间密码
     * @param tagId            房间标签id
     * @param giftEffectSwitch 礼物特效开关
     * @param audioQuality     音质
     */
    public Single<RoomInfo> updateByAdmin(long uid, String title, String roomDesc, String introduction, String roomPwd, String
            backPic, int tagId, long roomUid, String stickerId, boolean giftEffectSwitch, int audioQuality, boolean mode) {
        // Retrofit binds arguments to form fields by their position in RoomSettingService, not by
        // Java name, so the order here decides which value lands in which field; for example,
        // backPic fills the slot annotated roomTag.
        return this.mRoomSettingService.updateByAdmin(uid, title, roomDesc, introduction, roomPwd, backPic, tagId, roomUid, giftEffectSwitch, audioQuality, mode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.getSingleCommonExceptionFunction())
                .flatMap(this.getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<RoomInfo> updateByAdminForRedPacket(long uid, String title, String roomDesc, String introduction, String roomPwd, String
            backPic, int tagId, long roomUid, String stickerId, boolean giftEffectSwitch, int audioQuality, boolean mode, boolean closeRedPacket) {
        // Identical to updateByAdmin plus the closeRedPacket form field; it posts to the same
        // room/updateByAdmin endpoint.
        return this.mRoomSettingService.updateByAdminForRedPacket(uid, title, roomDesc, introduction, roomPwd, backPic, tagId, roomUid, giftEffectSwitch, audioQuality, mode, closeRedPacket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.getSingleCommonExceptionFunction())
                .flatMap(this.getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户更新房间信息
     *
     * @param title            房间标题
     * @param roomDesc         房间描述
     * @param introduction     房间介绍
     * @param roomPwd          房间密码
     * @param tagId            房间标签id
     * @param giftEffectSwitch 房间礼物特效开关
     * @param audioQuality     音质
     */
    public Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, String backPic, int
            tagId, long roomUid, String stickerId, boolean giftEffectSwitch, int audioQuality, String type, boolean mode) {
        // Same chain as the admin update, but doOnSuccess is placed after observeOn, so its side
        // effect runs on the main thread and only once the update has succeeded.
        return this.mRoomSettingService.updateRoomInfo(title, roomDesc, introduction, roomPwd, backPic, tagId, roomUid, giftEffectSwitch, audioQuality, type, mode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.getSingleCommonExceptionFunction())
                .flatMap(this.getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess((info) -> {
                    // TextUtils.isEmpty treats null and "" alike: roomPwd "1234" with type null
                    // triggers the call, while roomPwd "" with type null skips it.
                    if (!TextUtils.isEmpty(roomPwd) || !TextUtils.isEmpty(type)) {
                        // Fire-and-forget: the RoomInfo is emitted downstream without waiting for
                        // this request, and its outcome is not observed here.
                        AvRoomModel.get().removeIsomerism().subscribe();
                    }
                });
    }

    public Single<RoomInfo> updateRoomInfoForRedPacket(String title, String roomDesc, String introduction, String roomPwd, String backPic, int
            tagId, long roomUid, String stickerId, boolean giftEffectSwitch, int audioQuality, String type, boolean mode, boolean closeRedPacket) {
        // Red-packet twin of updateRoomInfo: it sends closeRedPacket as an extra field and applies
        // the same post-success removeIsomerism rule.
        return this.mRoomSettingService.updateRoomInfoForRedPacket(title, roomDesc, introduction, roomPwd, backPic, tagId, roomUid, giftEffectSwitch, audioQuality, type, mode, closeRedPacket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.getSingleCommonExceptionFunction())
                .flatMap(this.getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess((info) -> {
                    // Same condition as in updateRoomInfo, so a change to one should be mirrored
                    // in the other.
                    if (!TextUtils.isEmpty(roomPwd) || !TextUtils.isEmpty(type)) {
                        AvRoomModel.get().removeIsomerism().subscribe();
                    }
                });
    }

    /**
     * 管理员 设置纯净模式
     *
     * @param title            房间标题
     * @param roomDesc         房间描述
     * @param introduction     房间介绍
     * @param roomPwd          房间密码
     * @param tagId            房间标签id
     * @param giftEffectSwitch 礼物特效开关
     * @param audioQuality     音质
     */
    public Single<RoomInfo> updateRoomPureMode(long uid, String title, String roomDesc, String introduction, String roomPwd, String
            backPic, int tagId, boolean giftEffectSwitch, int audioQuality, boolean mode) {
        // By position, this method's uid argument fills the roomUid form field and the signed-in
        // uid from AuthModel fills the uid field; the request goes to room/updateByAdmin, like
        // updateByAdmin.
        return this.mRoomSettingService.updateRoomPureMode(uid, title, roomDesc, introduction, roomPwd, backPic, tagId, AuthModel.get().getCurrentUid(), giftEffectSwitch, audioQuality, mode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.getSingleCommonExceptionFunction())
                .flatMap(this.getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 房主 设置纯净模式
     */
    public Single<RoomInfo> updateRoomPureModeForOwner(String title, String roomDesc, String introduction, String roomPwd, String backPic,
                                                  int tagId, boolean giftEffectSwitch, int audioQuality, String type, boolean mode) {
        // Posts to room/update, the endpoint updateRoomInfo uses, with the signed-in uid as uid
        // and type as limitType; unlike updateRoomInfo, it does not call removeIsomerism after
        // success.
        return this.mRoomSettingService.updateRoomPureModeOwner(title, roomDesc, introduction, roomPwd, backPic, tagId, AuthModel.get().getCurrentUid(), giftEffectSwitch, audioQuality, type, mode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.getSingleCommonExceptionFunction())
                .flatMap(this.getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * ServiceFactory.create turns this interface into the proxy held above. Form-encoded methods
     * send their fields in the request body, while the leave-mode methods use query parameters.
     */
    public interface RoomSettingService {

        /**
         * Same path and fields as updateByAdmin below; two Java methods map to one endpoint, so a
         * server-side change to room/updateByAdmin affects updateByAdmin,
         * updateByAdminForRedPacket and this method.
         */
        @POST("room/updateByAdmin")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomPureMode(@Field("roomUid") long roomUid,
                                                      @Field("title") String title,
                                                      @Field("roomDesc") String roomDesc,
                                                      @Field("introduction") String introduction,
                                                      @Field("roomPwd") String roomPwd,
                                                      @Field("roomTag") String roomTag,
                                                      @Field("tagId") int tagId,
                                                      @Field("uid") long uid,
                                                      @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                      @Field("audioQuality") int audioQuality,
                                                      @Field("isPureMode") boolean isPureMode);


        /**
         * Shares room/update with updateRoomInfo; limitType is where the caller's type string ends
         * up.
         */
        @POST("room/update")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomPureModeOwner(@Field("title") String title,
                                                           @Field("roomDesc") String roomDesc,
                                                           @Field("introduction") String introduction,
                                                           @Field("roomPwd") String roomPwd,
                                                           @Field("roomTag") String roomTag,
                                                           @Field("tagId") int tagId,
                                                           @Field("uid") long uid,
                                                           @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                           @Field("audioQuality") int audioQuality,
                                                           @Field("limitType") String limitType,
                                                           @Field("isPureMode") boolean isPureMode);
        /**
         * 邀请好友
         */
        @POST("room/invite")
        @FormUrlEncoded
        Single<ServiceResult<String>> invite(@Field("roomUid") long roomUid,
                                        @Field("uids") String uids
        );
        @POST("room/leave/mode/close")
        Single<ServiceResult<String>> leaveModeClose(@Query("roomUid") long roomUid);


        /**
         * uid is declared as String here, which is why leaveModeOpen converts the long uid with
         * String.valueOf.
         */
        @POST("room/leave/mode/open")
        Single<ServiceResult<String>>  leaveModeOpen(@Query("roomUid") long roomUid , @Query("uid") String uid);
        /**
         * 根据uid查询房间的信息
         */
        @GET("room/get")
        io.reactivex.Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") String uid,@Query("intoUid") long intoUid);
        /**
         * 获取标签列表
         */
        @POST("room/tag/v4/all")
        @FormUrlEncoded
        Single<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll(@Field("uid") long uid
        );

        /**
         * 管理员更新房间信息
         *
         * @param title            房间标题
         * @param roomDesc         房间描述
         * @param introduction     房间介绍
         * @param roomPwd          房间密码
         * @param tagId            房间标签id
         * @param audioQuality     音质
         */
        @POST("room/updateByAdmin")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                 @Field("title") String title,
                                                 @Field("roomDesc") String roomDesc,
                                                 @Field("introduction") String introduction,
                                                 @Field("roomPwd") String roomPwd,
                                                 @Field("roomTag") String roomTag,
                                                 @Field("tagId") int tagId,
                                                 @Field("uid") long uid,
                                                 @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                 @Field("audioQuality") int audioQuality,
                                                 @Field("isPureMode") boolean isPureMode
        );

        /**
         * closeRedPacket is the only field beyond those of updateByAdmin.
         */
        @POST("room/updateByAdmin")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateByAdminForRedPacket(@Field("roomUid") long roomUid,
                                                             @Field("title") String title,
                                                             @Field("roomDesc") String roomDesc,
                                                             @Field("introduction") String introduction,
                                                             @Field("roomPwd") String roomPwd,
                                                             @Field("roomTag") String roomTag,
                                                             @Field("tagId") int tagId,
                                                             @Field("uid") long uid,
                                                             @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                             @Field("audioQuality") int audioQuality,
                                                             @Field("isPureMode") boolean isPureMode,
                                                             @Field("closeRedPacket") boolean closeRedPacket
        );

        /**
         * 用户更新房间信息
         *
         * @param title            房间标题
         * @param roomDesc         房间描述
         * @param introduction     房间介绍
         * @param roomPwd          房间密码
         * @param tagId            房间标签id
         * @param audioQuality     音质
         */
        @POST("room/update")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                  @Field("roomDesc") String roomDesc,
                                                  @Field("introduction") String introduction,
                                                  @Field("roomPwd") String roomPwd,
                                                  @Field("roomTag") String roomTag,
                                                  @Field("tagId") int tagId,
                                                  @Field("uid") long uid,
                                                  @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                  @Field("audioQuality") int audioQuality,
                                                  @Field("limitType") String limitType,
                                                  @Field("isPureMode") boolean isPureMode
        );

        /**
         * closeRedPacket is the only field beyond those of updateRoomInfo.
         */
        @POST("room/update")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomInfoForRedPacket(@Field("title") String title,
                                                              @Field("roomDesc") String roomDesc,
                                                              @Field("introduction") String introduction,
                                                              @Field("roomPwd") String roomPwd,
                                                              @Field("roomTag") String roomTag,
                                                              @Field("tagId") int tagId,
                                                              @Field("uid") long uid,
                                                              @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                              @Field("audioQuality") int audioQuality,
                                                              @Field("limitType") String limitType,
                                                              @Field("isPureMode") boolean isPureMode,
                                                              @Field("closeRedPacket") boolean closeRedPacket
        );

    }

}
