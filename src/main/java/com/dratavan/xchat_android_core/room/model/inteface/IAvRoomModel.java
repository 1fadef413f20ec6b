/*
 * Declares the room calls a caller can use without depending on the model class. They cover
 * blind-date seat and procedure steps, entering, exiting and quitting a room, and loading room
 * info, tags, welcome config, party lists and timers. They also cover moving users on and off
 * seats and marking blacklist and manager entries. Most calls return an RxJava Single or
 * Observable that delivers the result on subscription. exitRoom, getActionDialog,
 * requestRoomInfoFromService and quitRoomForOurService report through a RequestCallback2 instead.
 * getNormalChatMember, quitRoom and the handle methods return nothing and take no callback.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.ActivityInfo;
import com.dratavan.xchat_android_core.room.bean.PaintingInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.bean.RoomWelcomeConfig;
import com.dratavan.xchat_android_core.room.bean.SearchInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.List;
import com.dratavan.xchat_android_core.room.model.*;

/**
 * The calls of AvRoomModel that its callers reach through the model interface.
 */
public interface IAvRoomModel {
    Single<String> blindDateChoose(int position, int headwearType, long targetUid);

    Single<String> blindDateDelData();

    /**
     * Two-argument form; the overload declared further down also takes a roomUid.
     */
    Single<String> blindDateDownMic(int micPosition, String downUid);

    Single<String> blindDatePublish(int type, long giftVBean);

    Single<String> blindDateUpMic(int micPosition, String downUid);

    Single<String> blindDateUpdateProcedure(int procedure);

    Single<String> downMic(int micPosition);

    /**
     * An Observable rather than a Single, so a subscriber must allow for more than one emission or
     * for completion with none; the result type comes from the NetEase chat room SDK.
     */
    Observable<EnterChatRoomResultData> enterRoom(final long roomId, final int roomQueueSize);

    void exitRoom(RequestCallback2<RoomInfo> callback);

    void getActionDialog(int clickType, RequestCallback2<ActivityInfo> callback);

    Single<ServiceResult<JsonElement>> getLimitRoomInfo();

    void getNormalChatMember(String roomId, final long currentUid);

    Single<PaintingInfo> getPaintingInfo(String activityId);

    Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList(long roomUid);

    Single<TimerBean> getRoomActTimer(long uid);

    Single<List<RoomSettingTabInfo>> getRoomTag(long roomId, int hasTemp);

    Single<RoomResult> getUserRoom(long uid);

    Single<RoomWelcomeConfig> getWelcomeConfig(long roomId);

    /**
     * Overloaded below with an extra fromType argument; the same holds for handleCommonUpMic.
     */
    void handleCommonDownMic(int micPosition, String upUidById);

    void handleCommonUpMic(int micPosition, String upUidById);

    /**
     * The only seat call that takes the isBlindDateRoom flag, so a caller leaving a blind-date
     * room must pass it here.
     */
    void handleExitRoomDownMic(final int micPosition, final String downUid, final long roomUid, final boolean isBlindDateRoom);

    Single<String> markBlack(long uid);

    Single<String> markManager(long uid);

    void quitRoom(String roomId);

    void quitRoomForOurService(RequestCallback2<String> callback);

    /**
     * quitUserRoom emits the whole ServiceResult, so the caller reads its status itself;
     * quitUserRoomV2 emits a bare String.
     */
    Observable<ServiceResult<String>> quitUserRoom();

    Observable<String> quitUserRoomV2();

    Single<String> removeBlack(long uid);

    Single<RoomInfo> requestRoomInfo(String ownerUid);

    void requestRoomInfoFromService(String uid, RequestCallback2<RoomInfo> callback);

    /**
     * Unlike requestRoomInfo, this form and requestRoomResult also take a pageType.
     */
    Single<RoomInfo> requestRoomInfoV2(String uid, final int pageType);

    Single<RoomResult> requestRoomResult(String ownerUid, final int pageType);

    Single<ServiceResult<SearchInfo>> roomSearch(String content);

    Single<ServiceResult<RoomInfo>> userRoomIn(String uid, long roomId);

    Single<String> blindDateDownMic(int micPosition, String downUid, long roomUid);

    void handleCommonDownMic(int micPosition, String downUid, int fromType);

    void handleCommonUpMic(int micPosition, String upUid, int fromType);

    /**
     * Overload of quitRoomForOurService that takes an explicit uid.
     */
    void quitRoomForOurService(long uid, RequestCallback2<String> callback);
}
