/*
 * Sends like and unlike requests, fan-list queries, like-status checks and like removals for the
 * signed-in user, and turns each server reply into a plain value or an error. Every public method
 * builds its request from AuthModel's current uid or ticket, runs the network work off the main
 * thread and delivers results on the Android main thread. Results are also broadcast on EventBus:
 * isPraised posts an IsLikedEvent, and praise posts a PraiseEvent whether it succeeds or fails. A
 * successful like of the current room's owner also sends a follow tip into the chat room, and
 * after that the signed-in user's profile is refreshed.
 */
package com.dratavan.xchat_android_core.praise;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.BooleanResult;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 点赞模块
 *
 */
public class PraiseModel extends BaseModel implements IPraiseModel {

    /**
     * Created once in the private constructor and shared by every request.
     */
    private Api api;

    /**
     * The holder idiom makes the singleton lazy, and JVM class initialization creates it exactly
     * once.
     */
    private static final class Helper {

        public static final PraiseModel INSTANCE = new PraiseModel();
    }

    public static PraiseModel get() {
        return Helper.INSTANCE;
    }

    /**
     * 如果被点赞的人为房主，需要发送关注的公屏信息
     */
    @SuppressLint("CheckResult")
    private void sendAttentionRoomTipMsg(long targetUid) {
        // When AvRoomDataManager does not report the target as the room owner, no tip is sent.
        if (!AvRoomDataManager.get().isRoomOwner(targetUid)) {
            return;
        }

        // Super admins never send this tip.
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }

        // The target's profile is fetched first because the tip needs the target's nickname.
        UserModel.get().getUserInfo(targetUid)
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // The current room is read only after the profile arrives, so leaving the
                        // room in between stops the tip here.
                        if (currentRoomInfo == null || userInfo == null) {
                            return;
                        }
                        // The sender fields come from the cached login user, not from a network
                        // call.
                        UserInfo myUserInfo = UserModel.get().getCacheLoginUserInfo();

                        RoomTipAttachment attachment = new RoomTipAttachment(2, 22);
                        attachment.setUid(myUserInfo.getUid());
                        attachment.setNick(myUserInfo.getNick());
                        attachment.setTargetUid(targetUid);
                        attachment.setTargetNick(userInfo.getNick());

                        // The numeric room id is turned into a string because the message builder
                        // takes the room id as a string.
                        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(currentRoomInfo.getRoomId() + "", attachment);

                        IMNetEaseManager.get().sendChatRoomMessage(message, true)
                                .subscribe((ChatRoomMessage chatRoomMessage) -> {
                                    if (chatRoomMessage == null) {
                                        return;
                                    }
                                    // A null reply adds nothing. Otherwise addMessagesImmediately
                                    // also places the sent tip in the local message flow.
                                    IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                                }, throwable -> {
                                });
                    }
                }, throwable -> {
                });
    }

    /**
     * Like and unlike share one POST endpoint, told apart by its type parameter. Every value is
     * sent as a query string.
     */
    interface Api {

        @POST("/fans/like")
        Observable<ServiceResult<String>> praise(@Query("ticket") String ticket,
                                                 @Query("uid") String uid,
                                                 @Query("type") String type,
                                                 @Query("likedUid") String likedUid);

        /**
         * The first argument goes out under the query name "uid" and the second under "isLikeUid".
         */
        @GET("/fans/islike")
        Observable<BooleanResult> isLike(@Query("uid") String likedUid,
                                         @Query("isLikeUid") String uid);

        @POST("/fans/following")
        Observable<ServiceResult<String>> getAllFans(@Query("uid") String uid,
                                                     @Query("pageSize") String pageSize,
                                                     @Query("pageNo") String pageNo);

        @POST("/fans/fdelete")
        Observable<ServiceResult<String>> deleteLike(@Query("ticket") String ticket,
                                                     @Query("uid") String uid,
                                                     @Query("likedUid") String likedUid);
    }


    private PraiseModel() {
        api = ServiceFactory.create(Api.class);
    }

    @Override
    public Observable<String> deleteLike(long praised) {
        // On success the reply becomes the fixed string "成功". A failed ServiceResult becomes an
        // error that carries the server's message, so subscribers get that message in onError.
        return api.deleteLike(AuthModel.get().getTicket(), String.valueOf(AuthModel.get().getCurrentUid()), praised + "")
                .flatMap(new Function<ServiceResult<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Observable.just("成功");
                        } else {
                            return Observable.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<String> getAllFans(long praised, int pageSize, int pageNo) {
        // The request always uses the signed-in user's uid. handleBeanData turns the wrapped reply
        // into its String payload.
        return api.getAllFans(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageSize), String.valueOf(pageNo))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<Boolean> isPraised(long uid, long isLikeUid) {
        // handleBeanData turns the BooleanResult into a Boolean. See the Api declaration for which
        // argument goes out under which query name.
        return api.isLike(String.valueOf(uid), String.valueOf(isLikeUid))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isLiked) throws Exception {
                        // This runs on the main thread because it comes after observeOn. The event
                        // pairs the answer with isLikeUid so listeners can tell which check it
                        // belongs to.
                        EventBus.getDefault().post(new IsLikedEvent(isLiked, isLikeUid));
                    }
                });
    }


    @Override
    public Observable<String> praise(long likedUid, boolean isPraise) {
        // The type is "1" for a like and "2" for an unlike. For example, praise(42, true) sends
        // type=1 and likedUid=42, and on success it emits "点赞成功".
        return api.praise(AuthModel.get().getTicket(), String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(isPraise ? 1 : 2), likedUid + "")
                .flatMap(new Function<ServiceResult<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Observable.just(isPraise ? "点赞成功" : "取消点赞成功");
                        } else {
                            return Observable.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // This runs on the main thread, after the success string is produced but
                        // before the subscriber receives it.
                        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // The tip is sent only for a like, never for an unlike, and only when the
                        // liked uid is the current room's uid. sendAttentionRoomTipMsg then checks
                        // room ownership and super-admin status again.
                        if (currentRoomInfo != null && currentRoomInfo.getUid() == likedUid && isPraise) {
                            sendAttentionRoomTipMsg(likedUid);
                        }

                        // Refreshes the signed-in user's profile in the background, and its result
                        // is not used here.
                        UserModel.get().updateCurrentUserInfo()
                                .subscribe(info -> {
                                }, throwable -> {
                                });

                        // The two-argument event marks success, and listeners read praise to tell
                        // a like from an unlike.
                        EventBus.getDefault().post(new PraiseEvent(isPraise, likedUid));
                    }
                })
                .doOnError((Consumer<Throwable>) throwable -> {
                    // A failure posts the one-argument PraiseEvent with failed set to true, and
                    // the error still reaches the subscriber afterwards.
                    EventBus.getDefault().post(new PraiseEvent(throwable.getMessage()));
                });
    }
}
