/*
 * Singleton model that wraps each Retrofit call so it runs on an IO thread, delivers on the main
 * thread and turns a non-success result into an error. Registered with EventBus from its
 * constructor, it turns mentoring IM pushes into local P2P chat messages whose local extension
 * holds the button state. It also runs the mission-three countdown that start and stop events
 * drive, posting a tick event each second and a finish event at zero. The remaining time is shared
 * state that survives a stop, so the next start resumes from it.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.model;

import android.os.CountDownTimer;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringGrabApprenticesAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.event.GrabApprenticesEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingFinishEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringRelationshipMissionEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStartCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringSuccessEvent;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Master and apprentice: the mentoring page's data, the four missions (say hi, invite into a
 * room, stay there for the mission's time, approve), the mission cards the IM pushes put into the
 * P2P chats (with their local state), and the countdown of mission three inside the master's room.
 * A failed request ends with a FailReasonException carrying the server's code.
 */
public class MentoringRelationshipModel extends BaseModel {

    /** How long the apprentice has to stay in the master's room for mission three. */
    private static final long MISSION_THREE_MILLIS = 5 * 60 * 1000L;

    /**
     * Keys of the per-message local extension that records a mission card's button state: the
     * approve state as an int, and follow and invite as booleans. onMissionEvent seeds all three,
     * and each update method changes one.
     */
    private static final String KEY_APPROVE = "key_has_approve";
    private static final String KEY_FOLLOWED = "key_has_followed";
    private static final String KEY_INVITED = "key_has_invited";

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first call to get(), so the EventBus
     * registration in the constructor happens then and is never undone here.
     */
    private static final class Helper {
        private static final MentoringRelationshipModel INSTANCE = new MentoringRelationshipModel();
    }

    public static MentoringRelationshipModel get() {
        return Helper.INSTANCE;
    }

    private final Api api = ServiceFactory.create(Api.class);
    /**
     * Held only in memory; nothing here reads it except its getter.
     */
    private String recentApprenticeUid;
    /**
     * The running mission-three timer, or null when none runs; while it is non-null, a second
     * start is refused.
     */
    private CountDownTimer countDownTimer;
    /**
     * Remaining countdown time in ms: 300000 at first, the last tick's value after a stop, and 0
     * after a finish.
     */
    private long millisUntilFinished = MISSION_THREE_MILLIS;

    private MentoringRelationshipModel() {
        // Registration lets the three @Subscribe methods receive mission, start and stop events
        // posted on the default bus.
        EventBus.getDefault().register(this);
    }

    private static <T> SingleTransformer<ServiceResult<T>, T> result() {
        // A success with null data also fails, because RxJava 2 does not allow Single.just(null).
        // Either way the FailReasonException carries the server's message and code.
        return upstream -> upstream.flatMap(result -> result.isSuccess() && result.getData() != null
                ? Single.just(result.getData())
                : Single.<T>error(new FailReasonException(result.getMessage(), result.getCode())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static SingleTransformer<ServiceResult<String>, String> done() {
        // Here a success with null data emits "" instead of failing, so only a non-success result
        // errors.
        return upstream -> upstream.flatMap(result -> result.isSuccess()
                ? Single.just(result.getData() == null ? "" : result.getData())
                : Single.<String>error(new FailReasonException(result.getMessage(), result.getCode())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static long me() {
        // The logged-in uid as AuthModel reports it, read at each call so that a later login is
        // picked up.
        return AuthModel.get().getCurrentUid();
    }

    // ---- the mentoring page ----

    public Single<PickUpApprenticeInfo> canPickUpApprentice() {
        return api.canPickUpApprentice(me()).compose(result());
    }

    /** The uid of the apprentice the server handed to the login user. */
    public Single<Long> requestToPickUpApprentice() {
        return api.pickUpApprentice(me()).compose(result());
    }

    public Single<List<MentoringResultMarqueeInfo>> resultDisplay(int page) {
        // The page size is fixed at 20 for this and the other paged lists.
        return api.resultDisplay(page, 20).compose(result());
    }

    public Single<MentoringRankingDataInfo> getMentoringRankingData(int type, int page) {
        return api.ranking(type, page, 20).compose(result());
    }

    public Single<List<MentoringUserInfo>> getMyMasterAndApprenticesList(int page) {
        return api.myList(me(), page, 20).compose(result());
    }

    public Single<String> releaseMentoringRelationship(long masterUid, long apprenticeUid) {
        return api.release(me(), masterUid, apprenticeUid).compose(done());
    }

    public void setRecentApprenticeUid(String uid) {
        recentApprenticeUid = uid;
    }

    public String getRecentApprenticeUid() {
        return recentApprenticeUid;
    }

    // ---- missions ----

    /** Mission one: the master greets (follows) the apprentice. */
    public Single<String> sayHi(long masterUid, long apprenticeUid) {
        return api.sayHi(masterUid, apprenticeUid).compose(done());
    }

    /** Mission two: whether the master may invite the apprentice into a room now. */
    public Single<String> inviteEnable(long masterUid, long apprenticeUid) {
        return api.inviteEnable(masterUid, apprenticeUid).compose(done());
    }

    /** Mission three: the apprentice stayed in the master's room for the mission's time. */
    public Single<Boolean> reportMissionThree(long roomUid, long uid) {
        // The server's text is dropped: success maps to true and any failure stays an error, so
        // this Single never emits false.
        return api.reportMissionThree(roomUid, uid).compose(done()).map(s -> true);
    }

    /** Mission four: the apprentice agrees (type 1) or refuses (type 2) the relation. */
    public Single<String> buildMentoringRelationship(long masterUid, long apprenticeUid, int type) {
        return api.build(masterUid, apprenticeUid, type).compose(done());
    }

    /**
     * Copies the message's local extension into a new map, which is empty when the message has
     * none, so the update methods add a key without touching the message. The caller must set the
     * returned map on the message itself.
     */
    private static Map<String, Object> extension(IMMessage message) {
        Map<String, Object> map = new HashMap<>();
        if (message.getLocalExtension() != null) {
            map.putAll(message.getLocalExtension());
        }
        return map;
    }

    /** The card's approve state: 1 buttons, 2 agreed, 3 refused, 4 disabled. */
    public Map<String, Object> updateApproveState(IMMessage message, int state) {
        // Other keys keep their values; only the approve state is overwritten.
        Map<String, Object> map = extension(message);
        map.put(KEY_APPROVE, state);
        return map;
    }

    public Map<String, Object> updateFollowState(IMMessage message) {
        Map<String, Object> map = extension(message);
        map.put(KEY_FOLLOWED, true);
        return map;
    }

    public Map<String, Object> updateInviteState(IMMessage message) {
        Map<String, Object> map = extension(message);
        map.put(KEY_INVITED, true);
        return map;
    }

    /**
     * A mentoring push: a grab-apprentice notice goes to the screen on top; a mission card goes
     * into the chat with the other side, with its buttons in their first state; a success also
     * shows the success dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMissionEvent(MentoringRelationshipMissionEvent event) {
        CustomAttachment attachment = event.getCustomAttachment();
        // A null card, meaning an unknown kind, is dropped and no message is saved.
        if (attachment == null) {
            return;
        }
        if (attachment instanceof MentoringGrabApprenticesAttachment) {
            // The grab notice goes out on RxBus rather than EventBus and is not saved as a chat
            // message.
            RxBus.get().post(new GrabApprenticesEvent());
            return;
        }
        // A card without a mission object cannot be placed in a chat, so handling ends here.
        MissionVo<?> missionVo = missionVo(attachment);
        if (missionVo == null) {
            return;
        }
        // The chat is with whichever side is not the current user. With me = 100, master 100 and
        // apprentice 200, it picks 200; with me = 200, master 100 and apprentice 200, it picks
        // 100. If neither uid matches, it picks the master.
        long other = missionVo.getMasterUid() == me() ? missionVo.getApprenticeUid() : missionVo.getMasterUid();
        IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(other), SessionTypeEnum.P2P, attachment);
        // Setting the other side as sender and the status to success makes the card show as a
        // received message rather than one the user sent.
        message.setFromAccount(String.valueOf(other));
        message.setStatus(MsgStatusEnum.success);
        Map<String, Object> extension = new HashMap<>();
        // Initial state: the approve buttons are shown (1) and neither follow nor invite is done;
        // later clicks change these through the update methods.
        extension.put(KEY_APPROVE, 1);
        extension.put(KEY_FOLLOWED, false);
        extension.put(KEY_INVITED, false);
        message.setLocalExtension(extension);
        IMNetEaseManager.get().saveMessageToLocal(message, true);
        // Only the kind 34/3410 opens the success dialog, and only after the card is saved.
        if (attachment.getFirst() == 34 && attachment.getSecond() == 3410) {
            EventBus.getDefault().post(new MentoringSuccessEvent());
        }
    }

    /** The mission of a card, whichever of the card kinds it is. */
    private static MissionVo<?> missionVo(CustomAttachment attachment) {
        // Tries public getters by name, in this order; Lombok's @Getter on missionVo supplies
        // getMissionVo. The first getter found decides the result, even when it returns null.
        for (String getter : new String[]{"getMissionVo", "getSimpleUserVoMissionVo"}) {
            try {
                Method m = attachment.getClass().getMethod(getter);
                return (MissionVo<?>) m.invoke(attachment);
            } catch (ReflectiveOperationException ignored) {
                // not this kind
            }
        }
        // A card with neither getter yields null, and onMissionEvent then drops it.
        return null;
    }

    // ---- mission three's countdown in the master's room ----

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartCounting(MentoringStartCountingEvent event) {
        // A start while a timer runs is ignored, so repeated start events never double the ticks.
        if (countDownTimer != null) {
            return;
        }
        // After a finish the time is zero and is reset to the full 300000 ms. After a stop it
        // resumes from what was left: stopped at 120000 ms, the new timer runs 120000 ms.
        if (millisUntilFinished <= 0) {
            millisUntilFinished = MISSION_THREE_MILLIS;
        }
        // The subscription's thread mode creates the timer on the main thread, so onTick and
        // onFinish also run there, once every 1000 ms.
        countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            @Override
            public void onTick(long millis) {
                millisUntilFinished = millis;
                MentoringCountingEvent counting = new MentoringCountingEvent();
                counting.setMillisUntilFinished(millis);
                EventBus.getDefault().post(counting);
            }

            @Override
            public void onFinish() {
                // Clearing the timer here is what lets a later start event create a new one.
                millisUntilFinished = 0;
                countDownTimer = null;
                EventBus.getDefault().post(new MentoringCountingFinishEvent());
            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopCounting(MentoringStopCountingEvent event) {
        if (countDownTimer != null) {
            // Cancelling leaves millisUntilFinished at the last tick, so no finish event is posted
            // and the next start resumes from there.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    interface Api {
        @GET("/mentoring/pickUp/info")
        Single<ServiceResult<PickUpApprenticeInfo>> canPickUpApprentice(@Query("uid") long uid);

        @POST("/mentoring/pickUp")
        Single<ServiceResult<Long>> pickUpApprentice(@Query("uid") long uid);

        @GET("/mentoring/result/display")
        Single<ServiceResult<List<MentoringResultMarqueeInfo>>> resultDisplay(@Query("pageNo") int page, @Query("pageSize") int pageSize);

        @GET("/mentoring/ranking")
        Single<ServiceResult<MentoringRankingDataInfo>> ranking(@Query("type") int type, @Query("pageNo") int page, @Query("pageSize") int pageSize);

        @GET("/mentoring/list")
        Single<ServiceResult<List<MentoringUserInfo>>> myList(@Query("uid") long uid, @Query("pageNo") int page, @Query("pageSize") int pageSize);

        @POST("/mentoring/release")
        Single<ServiceResult<String>> release(@Query("uid") long uid, @Query("masterUid") long masterUid, @Query("apprenticeUid") long apprenticeUid);

        @POST("/mentoring/mission/sayHi")
        Single<ServiceResult<String>> sayHi(@Query("masterUid") long masterUid, @Query("apprenticeUid") long apprenticeUid);

        @POST("/mentoring/mission/inviteEnable")
        Single<ServiceResult<String>> inviteEnable(@Query("masterUid") long masterUid, @Query("apprenticeUid") long apprenticeUid);

        @POST("/mentoring/mission/three")
        Single<ServiceResult<String>> reportMissionThree(@Query("roomUid") long roomUid, @Query("uid") long uid);

        @POST("/mentoring/build")
        Single<ServiceResult<String>> build(@Query("masterUid") long masterUid, @Query("apprenticeUid") long apprenticeUid, @Query("type") int type);
    }
}
