/*
 * Singleton bridge between the NetEase IM SDK and the app's room layer. Its constructor registers
 * SDK observers for incoming chat room messages, kick-outs, chat room online status, pushed
 * non-room messages and a local message filter. Each callback becomes state changes on
 * AvRoomDataManager plus RoomEvent values on a shared PublishProcessor, or messages on a
 * PublishSubject feeding the public screen. Incoming chat room batches pass through
 * dealChatMessage, which drops other sessions and dispatches notifications and custom attachments
 * by their first and second codes. Outgoing room traffic is funnelled through sendChatRoomMessage,
 * which attaches a trimmed copy of the sender's member extension. The seats in
 * AvRoomDataManager.mMicQueueMemberMap are mutated from queue-change notifications and drive
 * RtcEngineManager role and mute calls.
 */
package com.dratavan.xchat_android_core.manager;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.AntiSpamUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.dratavan.room_red_packet.attachment.RoomRedPacketHideAttachment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.event.FamilyMineEvent;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.im.custom.bean.ActivityTimerAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateKickMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateRoomDynamicEffectAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ReportFeedBackAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomPartyGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.WelcomeAttachment;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.toolbox.MagicToolbox;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfoWithCurrentMember;
import com.dratavan.xchat_android_core.miniworld.event.AudioPartyOpenEvent;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldJoinVerifiedEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.msg.sysv2.ErbanSysMsgV2Info;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.retry.ImRetryManager;
import com.dratavan.xchat_android_core.retry.ReconnectListener;
import com.dratavan.xchat_android_core.retry.RetryChatRoomMessage;
import com.dratavan.xchat_android_core.room.activitytimer.ActivityTimerEvent;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.auction.bean.AuctionInfo;
import com.dratavan.xchat_android_core.room.bean.LeaveModeAttachment;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRoleOpt;
import com.dratavan.xchat_android_core.room.event.BlindDateRoomDynamicEffectEvent;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameRespondEvent;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.event.KtvEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.room.util.ChatRoomExtUtil;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameInfo;
import com.dratavan.xchat_android_core.room_party_game.event.RoomPartyGameEvent;
import com.dratavan.xchat_android_core.share.bean.InAppSharingFamilyInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingMiniWorldInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingTeamInfo;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.SuperAdminDataMrg;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;
import app.redpacket.ByteHolder;
import ext.redpacket.event.RedPacketHideEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;


/**
 * Handles the NetEase IM chat room callbacks and room messages.
 */
public final class IMNetEaseManager {
    /**
     * Prefix of the SharedPreferences key used by saveCurrentDayRoomId and resetCurrentDayRoomId;
     * the current uid is appended to it, so each logged-in user keeps a separate record of the
     * rooms whose introduction was shown on the current day.
     */
    public static final String ROOM_ENTER_DAY = "current_day_room_id";
    /**
     * Prepended, followed by a newline, to the room introduction when sendDescMessage builds the
     * introduction tip; it is public, so other code can use the same marker to recognise that
     * tip's content.
     */
    public static final String ROOM_INTRO_TAG = "[\u623f\u95f4\u516c\u544a]";
    /**
     * Assigned at the end of the constructor, after the SDK observers are registered; the kick-out
     * handler uses it to report leaving the room, and joinAvRoom uses it to report entering.
     */
    private final AvRoomModel model;
    private static final String TAG = "IMNetEaseManager";
    /**
     * Snapshot of the current user's own seat, taken in dealChatRoomOnlineStatus when the chat
     * room goes UNLOGIN or NET_BROKEN while the user is on mic. It is a new RoomQueueInfo built
     * from the live seat's mic info and member objects and sharing its gift value data. It is
     * handed to subscribers in event 24 when the state reaches LOGINED. This class assigns it in
     * those two places and never resets it.
     */
    public RoomQueueInfo mCacheRoomQueueInfo;

    /**
     * Returns the one instance held by the Helper holder class; the JVM initialises Helper, and so
     * runs the private constructor, on the first call only, and class initialisation runs exactly
     * once even with concurrent first callers.
     */
    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Holder class whose static field is initialised only when get() first touches it, which
     * defers creating the manager and registering its observers until then.
     */
    private static final class Helper {
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }

    /**
     * The constructor runs once for the singleton. The three processors are created before any
     * observer is registered, because SDK callbacks can publish into them as soon as registration
     * completes.
     */
    private IMNetEaseManager() {
        roomProcessor = PublishProcessor.create();
        relationShipProcessor = PublishProcessor.create();
        msgProcessor = PublishSubject.create();
        // Each register call passes true to the NIM observe methods, which means register rather
        // than unregister; this class never unregisters them, so the observers live as long as the
        // process.
        registerInComingRoomMessage();
        registerKickoutEvent();
        registerOnlineStatusChange();
        registerServerMessage();
        registerMessageFilter();
        model = AvRoomModel.get();
    }

    /**
     * Ignores lucky money tips that concern neither side and team kick/leave notifications.
     */
    private void registerMessageFilter() {
        // The SDK drops a message when the filter returns true and keeps it on false. Custom
        // messages are cast to CustomAttachment, so every custom attachment type arriving here
        // must extend that class.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(message -> {
            if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                int second = attachment.getSecond();
                // The pair first 21 and second 212 is the one whose attachment is read as
                // LuckyMoneyTipsAttachment. Such a tip is dropped only when the current uid equals
                // neither the receiver nor the sender, compared as strings. Example: current uid
                // 7, sender 7, receiver 9 keeps the tip; current uid 5 drops it.
                if (attachment.getFirst() == 21 && second == 212) {
                    LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
                    String uid = String.valueOf(AuthModel.get().getCurrentUid());
                    if (!Objects.equals(uid, String.valueOf(luckyMoneyInfo.getReceiveUid()))
                            && !Objects.equals(uid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                        Log.e(TAG, "registerMessageFilter: ");
                        return true;
                    }
                }
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
                if (attachment != null) {
                    // KickMember and LeaveTeam notifications are always dropped; a notification
                    // with a null attachment, and every other message type, falls through to false
                    // and is kept.
                    if (attachment.getType() == NotificationType.KickMember || attachment.getType() == NotificationType.LeaveTeam) {
                        return true;
                    }
                }
            }
            return false;
        });
    }


    /**
     * Receives pushed (non chat room) messages.
     */
    private void registerServerMessage() {
        // Pushed non-chat-room messages arrive here. IMMessageManager.filterMessage narrows the
        // batch first, then each message is handled by the runtime type of its attachment, checked
        // in a fixed order.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {
                for (IMMessage msg : IMMessageManager.filterMessage(imMessages)) {
                    MsgAttachment msgAttachment = msg.getAttachment();
                    if (msgAttachment instanceof NobleAttachment) {
                        NobleAttachment attachment = (NobleAttachment) msgAttachment;
                        // Only first 14 with second 142 or 145 triggers a member extension
                        // refresh, and only while a current room with a non-zero id exists; other
                        // seconds are ignored.
                        if (attachment.getFirst() == 14) {
                            switch (attachment.getSecond()) {
                                case 142:
                                case 145: {
                                    if (AvRoomDataManager.get().mCurrentRoomInfo == null || AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() == 0) {
                                        break;
                                    }
                                    updateMyRoomRole();
                                    break;
                                }
                            }
                        }
                    } else if (msgAttachment instanceof CarAttachment) {
                        CarAttachment attachment = (CarAttachment) msgAttachment;
                        // The switch on second has no cases, so a CarAttachment with first 15 is
                        // cast but causes no action.
                        if (attachment.getFirst() == 15) {
                            switch (attachment.getSecond()) {
                            }
                        }
                    } else if (msgAttachment instanceof SysMsgAttachment) {
                        ErbanSysMsgInfo erbanSysMsgInfo = ((SysMsgAttachment) msgAttachment).getErbanSysMsgInfo();
                        // A SysMsgAttachment without parsed info skips to the next message of the
                        // batch rather than ending the loop.
                        if (erbanSysMsgInfo == null) continue;
                        Map<String, String> params = erbanSysMsgInfo.getParams();
                        // Both checks can match one message. A params map holding familyId,
                        // worldId and actionType posts a FamilyMineEvent on the app bus and also a
                        // MiniWorldJoinVerifiedEvent on the greenrobot default bus. Each event
                        // converts actionType on its own through AccountUtil.
                        if (params != null && params.get("familyId") != null && params.get("actionType") != null) {
                            EventBus.get().post(new FamilyMineEvent().setFamilyId(String.valueOf(params.get("familyId"))).setType(AccountUtil.toInteger(params.get("actionType")).intValue()));
                        }
                        if (params != null && params.get("worldId") != null && params.get("actionType") != null) {
                            MiniWorldJoinVerifiedEvent verifiedEvent = new MiniWorldJoinVerifiedEvent();
                            verifiedEvent.setWorldId(AccountUtil.toLong(params.get("worldId")));
                            verifiedEvent.setActionType(AccountUtil.toInteger(params.get("actionType")));
                            org.greenrobot.eventbus.EventBus.getDefault().post(verifiedEvent);
                        }
                    } else if (msgAttachment instanceof AssistantAttachment) {
                        // Router types 7 and 8 set the IS_CHECK_MY_DECORATION preference to false;
                        // every other router type leaves it unchanged.
                        int routerType = ((AssistantAttachment) msgAttachment).routerType;
                        switch (routerType) {
                            case 7:
                            case 8:
                                SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * Pushes the current user's latest info into the room member extension.
     */
    public void updateMyRoomRole() {
        // A missing room returns before any network call. The room is checked again inside the
        // Single, because it can be left while the server request is in flight.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // A uid of zero or below means no logged-in user and ends the method. Otherwise the user
        // info is requested from the server rather than taken from a cache, so the extension
        // reflects current noble, level, car and headwear data.
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return;
        }
        UserModel.get().getUserInfoFromServer(uid)
                .flatMap((io.reactivex.functions.Function<UserInfo, SingleSource<Object>>) info -> {
                    // A null UserInfo ends the chain with an error before any room update is
                    // attempted.
                    if (info == null) {
                        return Single.error(new Exception("\u83b7\u53d6\u7528\u6237\u7684\u4fe1\u606f\u5b57\u6bb5\u4e3a\u7a7a"));
                    }
                    return Single.create((SingleOnSubscribe<Object>) emitter -> {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // The room is re-read inside the emitter, after the server round trip, so
                        // leaving the room in between yields an error instead of an update for a
                        // stale room id.
                        if (roomInfo == null || roomInfo.getRoomId() == 0) {
                            emitter.onError(new Exception("\u4e0d\u5728\u623f\u95f4\u5185\u6216\u623f\u95f4\u4fe1\u606f\u4e3a\u7a7a"));
                            return;
                        }
                        long roomId = roomInfo.getRoomId();
                        NobleInfo nobleInfo = info.getNobleInfo();
                        UserLevelVo userLevelVo = info.getUserLevelVo();
                        HeadWearInfo userHeadwear = info.getUserHeadwear();
                        CarInfo carInfo = info.getCarInfo();
                        ChatRoomMemberUpdate roomMemberUpdate = new ChatRoomMemberUpdate();
                        Map<String, Object> mapAll = new HashMap<>(1);
                        // infoAll starts from the user's own map and each decoration's toMap
                        // merges its keys into it. Noble data is merged only when a level object
                        // exists and the noble level is above 0, so a user with noble info but no
                        // level object sends no noble keys.
                        Map<String, Object> infoAll = info.toMap(null, info);
                        if (userLevelVo != null) {
                            if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                                infoAll = nobleInfo.toMap(infoAll);
                            }
                            infoAll = userLevelVo.toMap(infoAll);
                        }
                        if (carInfo != null) {
                            infoAll = carInfo.toMap(infoAll, carInfo);
                        }
                        // Headwear keys are added only when its status is 1; any other status
                        // leaves them out of the extension.
                        if (userHeadwear != null && userHeadwear.getStatus() == 1) {
                            infoAll = userHeadwear.toMap(infoAll);
                        }
                        // In blind date rooms, the guest data already stored on the user's own
                        // seat member is copied into the map, so the updated extension carries it
                        // too. Without a seat or seat member, no blind date data is added.
                        if (AvRoomDataManager.get().isBlindDateRoom()) {
                            RoomQueueInfo roomQueueInfoMine = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(AuthModel.get().getCurrentStrUid());
                            if (roomQueueInfoMine != null && roomQueueInfoMine.mChatRoomMember != null) {
                                ChatRoomExtUtil.saveBlindDateToMap(infoAll, ChatRoomExtUtil.getBlindDateGuestInfo(roomQueueInfoMine.mChatRoomMember));
                            }
                        }
                        // The extension is keyed by the user's uid string. sendChatRoomMessage
                        // reads the same layout through extension.get(account). When infoAll is
                        // null or empty, mapAll stays empty.
                        if (infoAll != null && infoAll.size() > 0) {
                            mapAll.put(String.valueOf(info.getUid()), infoAll);
                        }
                        roomMemberUpdate.setExtension(mapAll);
                        // The same map is sent as the member update extension and as the
                        // notification extension. The notify flag is true, so room members get a
                        // ChatRoomMyRoomRoleUpdated notification, which dealChatMessage applies to
                        // its member cache and seats.
                        NIMChatRoomSDK.getChatRoomService().updateMyRoomRole(String.valueOf(roomId), roomMemberUpdate, true, mapAll);
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }).subscribe();
    }


    /**
     * Forwards every chat room status change to dealChatRoomOnlineStatus.
     */
    private void registerOnlineStatusChange() {
        Observer<ChatRoomStatusChangeData> chatRoomStatusObserver = new Observer<ChatRoomStatusChangeData>() {
            @Override
            public void onEvent(ChatRoomStatusChangeData statusCode) {
                dealChatRoomOnlineStatus(statusCode);
            }
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeOnlineStatus(chatRoomStatusObserver, true);
    }

    /**
     * Handles the online status of the chat room; caches the own mic seat when the connection drops.
     */
    private void dealChatRoomOnlineStatus(ChatRoomStatusChangeData statusCode) {
        // Status changes for the public chat hall or for another room than the current one are
        // ignored; for another room the filter also exits that chat room.
        if (filterAnotherChatRoom(statusCode)) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        if (statusCode.status == StatusCode.CONNECTING) {
            LogUtils.e(TAG, "\u8fde\u63a5\u4e2d...");
        } else if (statusCode.status == StatusCode.UNLOGIN) {
            // On UNLOGIN the SDK's enter error code is only logged; 13002 gets an extra log line
            // and no other handling.
            int enterErrorCode = NIMChatRoomSDK.getChatRoomService().getEnterErrorCode(statusCode.roomId);
            if (enterErrorCode == 13002) {
                LogUtils.print(TAG, "\u804a\u5929\u5ba4\u72b6\u6001\u5f02\u5e38\uff01");
            }
            LogUtils.print(TAG, "\u804a\u5929\u5ba4\u5728\u7ebf\u72b6\u6001\u53d8\u4e3aUNLOGIN\uff01");
            // If the user holds a seat, a copy of it is cached so the LOGINED branch can hand it
            // to event 24. When the user counts as on mic but has no queue entry, the method
            // returns without caching.
            if (AvRoomDataManager.get().isOnMic(uid)) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(uid));
                if (roomQueueInfo == null) {
                    return;
                }
                mCacheRoomQueueInfo = new RoomQueueInfo(roomQueueInfo.mRoomMicInfo, roomQueueInfo.mChatRoomMember);
                mCacheRoomQueueInfo.giftValueData = roomQueueInfo.giftValueData;
            }
        } else if (statusCode.status == StatusCode.LOGINING) {
            LogUtils.e(TAG, "\u767b\u5f55\u4e2d...");
        } else if (statusCode.status == StatusCode.LOGINED) {
            // On LOGINED, event 24 is published with the cached seat, which is null when no
            // snapshot was taken in this process. Reconnect statistics follow, with user id,
            // network type and, when a room is current, the room id.
            LogUtils.e(TAG, "\u4e91\u4fe1\u804a\u5929\u5ba4\u5df2\u767b\u5f55\u6210\u529f");
            noticeImNetReLogin(mCacheRoomQueueInfo);
            Map<String, String> eventParams = new HashMap<>(3);
            eventParams.put("user_id", String.valueOf(uid));
            eventParams.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                eventParams.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT, "\u91cd\u8fde\u804a\u5929\u5ba4\u4e8b", eventParams);
        } else if (statusCode.status.wontAutoLogin()) {
            // wontAutoLogin is the NIM check for states the SDK will not recover from by itself.
            // Only a log is written; no re-entry is attempted here. The check comes after the
            // LOGINED branch and before NET_BROKEN, so NET_BROKEN is reached only when
            // wontAutoLogin is false.
            LogUtils.e(TAG, "\u9700\u8981\u91cd\u65b0\u767b\u5f55\uff08\u88ab\u8e22\u6216\u9a8c\u8bc1\u4fe1\u606f\u9519\u8bef\uff09...");
        } else if (statusCode.status == StatusCode.NET_BROKEN) {
            // The network-loss statistics carry user id, network type and, when present, room id.
            // is_on_mic is added below before the event is sent.
            Map<String, String> eventParams = new HashMap<>(4);
            eventParams.put("user_id", String.valueOf(uid));
            eventParams.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                eventParams.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            LogUtils.e(TAG, "\u7f51\u7edc\u65ad\u5f00...");
            // is_on_mic is 0 when the user is off mic and 2 when a seat snapshot was cached. It is
            // 1 when the user counts as on mic but no queue entry is found, and in that case the
            // method returns before the statistics call.
            if (AvRoomDataManager.get().isOnMic(uid)) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(uid));
                if (roomQueueInfo == null) {
                    eventParams.put("is_on_mic", "1");
                    return;
                }
                eventParams.put("is_on_mic", "2");
                mCacheRoomQueueInfo = new RoomQueueInfo(roomQueueInfo.mRoomMicInfo, roomQueueInfo.mChatRoomMember);
                mCacheRoomQueueInfo.giftValueData = roomQueueInfo.giftValueData;
            } else {
                eventParams.put("is_on_mic", "0");
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_LOST_NETWORK, "\u65ad\u7f51\u4e8b\u4ef6", eventParams);
        }
    }

    private void registerInComingRoomMessage() {
        Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                // Null or empty batches never reach dealChatMessage, which iterates the list.
                if (CollectionUtils.isEmpty(messages)) {
                    return;
                }
                dealChatMessage(messages);
            }
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingChatRoomMsg, true);
    }

    private void registerKickoutEvent() {
        Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
            @Override
            public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
                // Kick-outs from the public chat hall or from another room are ignored, and
                // another room's chat room is exited by the filter.
                if (filterAnotherChatRoom(chatRoomKickOutEvent)) {
                    return;
                }
                AbsNimLog.e(TAG, "\u6536\u5230\u8e22\u4eba\u4fe1\u606f");
                String kickedNick = null;
                String kickedUid = null;
                // When the kick event carries an extension, its account value is cast to String
                // and becomes the account of event 2. A missing extension leaves both values null.
                Map<String, Object> extension = chatRoomKickOutEvent.getExtension();
                if (extension != null) {
                    LogUtil.print("kick ext info = ", extension);
                    kickedNick = (String) extension.get("account");
                    kickedUid = (String) extension.get("handleUid");
                }
                // While a room is current, the server is told the user left. When the room uses
                // queuing mic and the user is in that queue, the queue application is cancelled
                // too. Both Singles are subscribed without handling their results.
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    model.quitUserRoomV2().subscribe();
                    if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                        MicQueueModel.get().cancelApplyForQueuing().subscribe();
                    }
                }
                // Event 2 is published before release, so subscribers still find the room state in
                // AvRoomDataManager while handling it.
                noticeKickOutChatMember(chatRoomKickOutEvent, kickedNick);
                AvRoomDataManager.get().release();
            }
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kickOutObserver, true);
    }

    private void removeManagerMember(String account) {
        // Empty or null accounts return at once. Otherwise the member is fetched so a cached owner
        // member can be refreshed. A failed fetch delivers a null list to the BiConsumer and
        // nothing changes.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMembers, Throwable throwable) throws Exception {
                if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                    // Only the first member of the result is used. It replaces mOwnerMember when
                    // it is the owner, is removed from the manager list, and event 12 is published
                    // with the account.
                    ChatRoomMember member = chatRoomMembers.get(0);
                    if (AvRoomDataManager.get().isOwner(member.getAccount())) {
                        AvRoomDataManager.get().mOwnerMember = member;
                    }
                    removeManagerMember(member);
                    noticeManagerChange(false, account);
                }
            }
        });
    }

    private void removeManagerMember(ChatRoomMember member) {
        // Removes by account only and publishes no event; markManagerListBySdk and
        // chatRoomMemberExit call it directly.
        if (member == null) {
            return;
        }
        String uid = member.getAccount();
        AvRoomDataManager.get().removeManagerMember(uid);
    }

    private boolean filterAnotherChatRoom(ChatRoomStatusChangeData statusCode) {
        // The three overloads differ only in where the room id comes from: the status data, the
        // kick event, or the message's session id. A null argument returns false, so it is not
        // filtered.
        return statusCode != null && filterAnotherChatRoomInternal(statusCode.roomId);
    }

    private boolean filterAnotherChatRoom(ChatRoomKickOutEvent statusCode) {
        return statusCode != null && filterAnotherChatRoomInternal(statusCode.getRoomId());
    }


    private boolean filterAnotherChatRoom(ChatRoomMessage statusCode) {
        return statusCode != null && filterAnotherChatRoomInternal(statusCode.getSessionId());
    }

    /**
     * Returns true for the public chat hall and for another room than the current one;
     * the other room's chat room is left.
     */
    private boolean filterAnotherChatRoomInternal(String sessionId) {
        // The public chat hall id is compared as a string first, so hall traffic is filtered even
        // when no room is current and without exiting that chat room.
        if (Objects.equals(sessionId, String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()))) {
            return true;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room nothing is filtered and no chat room is exited.
        if (roomInfo == null) {
            return false;
        }
        String roomId = String.valueOf(roomInfo.getRoomId());
        System.out.println("roomId: " + roomId + ", sessionId: " + sessionId);
        // Exiting happens whenever the two ids differ, before the emptiness checks below. Example:
        // current room 100 and session 200 exits chat room 200 and returns true.
        boolean filt = !Objects.equals(roomId, sessionId);
        if (filt) {
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(sessionId);
        }
        // Returns true only when both ids are non-empty and differ. A null session id with a
        // current room still reaches exitChatRoom above but returns false.
        return TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(roomId) || !filt ? false : true;
    }


    /**
     * Static PublishProcessor shared by every RoomEvent below. It replays nothing, so a subscriber
     * sees only events emitted after it subscribes.
     */
    private static PublishProcessor<RoomEvent> roomProcessor;
    /**
     * Relationship event stream created in the constructor and returned by
     * getRelationShipEventObservable.
     */
    private static PublishProcessor<RelationShipEvent> relationShipProcessor;
    /**
     * Subject feeding public-screen messages from noticeReceiverMessage to subscribers of
     * getChatRoomMsgFlowable.
     */
    private static PublishSubject<ChatRoomMessage> msgProcessor;

    /**
     * Returns the processor itself, so callers can publish as well as subscribe; postRoomEvent
     * relies on that.
     */
    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        return roomProcessor;
    }

    private PublishSubject<ChatRoomMessage> getChatRoomMsgPublisher() {
        return msgProcessor;
    }

    /**
     * Each call builds a new chain over the same subject, buffering on backpressure and delivering
     * on the main thread. Messages published before subscription are not replayed.
     */
    public Observable<ChatRoomMessage> getChatRoomMsgFlowable() {
        return getChatRoomMsgPublisher().toFlowable(BackpressureStrategy.BUFFER).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Static entry point that lets other classes publish on the shared room event stream; it goes
     * through get(), so it creates the singleton if needed.
     */
    public static void postRoomEvent(RoomEvent event) {
        get().getChatRoomEventObservable().onNext(event);
    }

    /**
     * Sends a chat room message; the sender's extension (without some decoration keys)
     * is attached as local and remote extension.
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean transientSave) {
        // A null message is rejected with an exception at call time, not as an error inside the
        // returned Single.
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }
        // These two lists are shared by the three stages of the chain below. The first stage sorts
        // members into known (extension present) and unknown (to be fetched), and the last stage
        // merges fetched members into knownMembers.
        List<String> unknownAccounts = new ArrayList<>();
        List<ChatRoomMember> knownMembers = new ArrayList<>();
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            // The sender's member comes from AvRoomDataManager's member cache. Without a cached
            // member or extension, its account is queued for a server fetch.
            ChatRoomMember character = AvRoomDataManager.get().getChatRoomMember(message.getFromAccount());
            if (character != null && character.getExtension() != null) {
                knownMembers.add(character);
            } else {
                unknownAccounts.add(message.getFromAccount());
            }
            // For custom messages every occupied seat member is collected too, though the map
            // built below keeps only the sender's entry.
            if (message.getMsgType() == MsgTypeEnum.custom) {
                SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    RoomQueueInfo queueInfo = mMicQueueMemberMap.get(key);
                    if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                        if (queueInfo.mChatRoomMember.getExtension() != null) {
                            knownMembers.add(queueInfo.mChatRoomMember);
                        } else {
                            unknownAccounts.add(queueInfo.mChatRoomMember.getAccount());
                        }
                    }
                }
            }
            emitter.onSuccess(knownMembers);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((io.reactivex.functions.Function<List<ChatRoomMember>, SingleSource<List<ChatRoomMember>>>) chatRoomMembers -> {
                    // With no unknown accounts the known list passes on unchanged. Otherwise
                    // fetchRoomMembersByIds is called, which fails, and so fails the send, when no
                    // room is current.
                    if (CollectionUtils.isEmpty(unknownAccounts)) {
                        return Single.just(chatRoomMembers);
                    }
                    return fetchRoomMembersByIds(unknownAccounts);
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((io.reactivex.functions.Function<List<ChatRoomMember>, SingleSource<ChatRoomMessage>>) chatRoomMembers -> {
                    // Fetched members are appended to knownMembers, so the sender is found whether
                    // it was cached or fetched.
                    knownMembers.addAll(chatRoomMembers);
                    Map<String, Object> map = new HashMap<>(knownMembers.size());
                    for (int i = 0; i < knownMembers.size(); i++) {
                        // Only entries whose account equals the sender are copied. The member
                        // extension is itself keyed by account, matching the layout written by
                        // updateMyRoomRole.
                        if (message.getFromAccount().equals(knownMembers.get(i).getAccount())) {
                            Map<String, Object> extension = knownMembers.get(i).getExtension();
                            if (extension != null && extension.get(knownMembers.get(i).getAccount()) != null) {
                                // The nested map is copied before the removals, so the member's
                                // cached extension keeps these keys. Only the message carries the
                                // copy without banner, effect, headwear, picture, background and
                                // blind date keys.
                                Map<String, Object> temp = new HashMap<>();
                                temp.putAll((Map<String, Object>) extension.get(knownMembers.get(i).getAccount()));
                                temp.remove("banner");
                                temp.remove("open_effect");
                                temp.remove("halo");
                                temp.remove("headwear");
                                temp.remove("recommend");
                                temp.remove("pic");
                                temp.remove("cardbg");
                                temp.remove("zonebg");
                                temp.remove("blindDate");
                                map.put(knownMembers.get(i).getAccount(), temp);
                            }
                        }
                    }
                    // The same map is set as local and remote extension. When the sender's
                    // extension is unknown the map is empty. Receivers of noble messages look up
                    // the sender's entry in this remote extension.
                    message.setLocalExtension(map);
                    message.setRemoteExtension(map);
                    // transientSave is passed straight to the SDK send call. The same message
                    // object is emitted on success. A failure code becomes a Throwable whose text
                    // includes the code, and an exception is passed on unchanged.
                    return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> NIMChatRoomSDK.getChatRoomService().sendMessage(message, transientSave)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    emitter.onSuccess(message);
                                }

                                @Override
                                public void onFailed(int code) {
                                    emitter.onError(new Throwable("send chat room message failed, code:" + code));
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    emitter.onError(exception);
                                }
                            }));
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged here and still reach the subscriber.
                        AbsNimLog.e("\u53d1\u9001\u4e91\u4fe1\u81ea\u5b9a\u4e49\u6d88\u606f\u5931\u8d25:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Callback adapter over the Single form that always sends with transientSave false. Errors
     * report code 0 with the Throwable's message. A null callback still sends the message.
     */
    public void sendChatRoomMessage(ChatRoomMessage message, RequestCallback2<ChatRoomMessage> callBack) {
        get().sendChatRoomMessage(message, false).subscribe((chatRoomMessage, throwable) -> {
            if (callBack != null) {
                if (throwable == null) {
                    callBack.onSuccess(message);
                } else {
                    callBack.onFail(0, throwable.getMessage());
                }
            }
        });
    }

    /**
     * Sends a chat room message and retries on failure.
     *
     * @param message  message to send
     * @param retry    retry limit
     * @param delay    delay between retries
     * @param listener reconnect listener
     */
    public Single<RetryChatRoomMessage> sendChatRoomMessageWithRetry(RetryChatRoomMessage message, int retry, long delay, ReconnectListener listener) {
        // Each subscription, including each resubscription made by retryWhen, first increments the
        // message's retry count. Every error is handed to RetryRoomMessageFunction with the
        // listener, message, retry limit and delay, and that function decides whether and when to
        // resubscribe.
        return Single.create((SingleOnSubscribe<RetryChatRoomMessage>) emitter -> {
            message.setRetryCount(message.getRetryCount() + 1);
            ImRetryManager.logIde("start send im msg :" + message.getRetryCount());
            // Leaving the room or switching to another room is emitted as an error, so it also
            // passes through retryWhen; each retry repeats these checks before sending.
            if (isExitRoom()) {
                emitter.onError(new Throwable("exite room when send msg"));
                return;
            }
            if (isChangeRoom(message.getMessage())) {
                emitter.onError(new Throwable("changed room when send msg"));
                return;
            }
            sendChatRoomMessage(message.getMessage(), false).subscribe((chatRoomMessage, throwable) -> {
                if (throwable == null) {
                    // The sent message replaces the wrapped one, so the caller gets the message
                    // with the extensions it was sent with.
                    message.setMessage(chatRoomMessage);
                    emitter.onSuccess(message);
                } else {
                    emitter.onError(throwable);
                }
            });
        }).retryWhen(objectObservable -> objectObservable.flatMap(new RetryRoomMessageFunction(listener, message, retry, delay)))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public boolean isChangeRoom(ChatRoomMessage message) {
        // Returns true, meaning the message no longer belongs to the current room, when no room is
        // current, either id is empty, or the session id differs from the room id as strings.
        // Example: room 100 with session 100 returns false; session 101 returns true.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            ImRetryManager.log("isChangeRoom:roomInfo == null");
            return true;
        }
        String roomId = String.valueOf(roomInfo.getRoomId());
        String sessionId = message.getSessionId();
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(sessionId)) {
            ImRetryManager.log("isChangeRoom:empty roomId or sessionId");
            return true;
        }
        if (!Objects.equals(roomId, sessionId)) {
            ImRetryManager.log("currRoomId:" + roomId + ", sessionId:" + sessionId);
            return true;
        }
        return false;
    }

    public boolean isExitRoom() {
        // True exactly when AvRoomDataManager has no current room.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null;
    }


    public void joinAvRoom() {
        // With no current room nothing is published or reported. Otherwise event 1 is published
        // first, then the server is told the user entered, then statistics are recorded.
        RoomInfo avRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (avRoomInfo == null) {
            return;
        }
        noticeEnterMessages();
        if (avRoomInfo != null) {
            long uid = AuthModel.get().getCurrentUid();
            // On success an AudioPartyOpenEvent is posted on the greenrobot bus; failures are only
            // logged.
            model.userRoomIn(String.valueOf(uid), avRoomInfo.getUid())
                    .subscribe(new BiConsumer<ServiceResult<RoomInfo>, Throwable>() {
                        @Override
                        public void accept(ServiceResult<RoomInfo> roomInfoServiceResult, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                AbsNimLog.e(TAG, "userroomin", throwable);
                            } else {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new AudioPartyOpenEvent());
                            }
                        }
                    });
            // The open-room timer starts only when the current user's uid equals the room's uid.
            if (avRoomInfo.getUid() == uid) {
                StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "\u5f00\u623f");
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LIST_LABEL, "\u533a\u5206\u623f\u95f4\u6807\u7b7e:" + avRoomInfo.getRoomTag());
        }
        // The stay-time timer and the entry count event are recorded on every call, the latter
        // with the user uid and room uid.
        StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ROOM_LENGTH_OF_STAY_TIME, "\u5728\u623f\u95f4\u5185\u505c\u7559\u65f6\u957f");
        Map<String, String> eventParams = new HashMap<>(2);
        eventParams.put("userUid", "" + AuthModel.get().getCurrentUid());
        eventParams.put("roomUid", avRoomInfo != null ? "" + avRoomInfo.getUid() : "0");
        StatisticManager.Instance().onEvent(
                BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ENTER_ROOM_COUNT,
                "\u8fdb\u5165\u623f\u95f4",
                eventParams);
    }

    private void noticeEnterMessages() {
        // Event 1 carries no payload.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(1));
    }

    public void addCloseScreenMessages(ChatRoomMessage chatRoomMessage) {
        // Bypasses both the close-screen check and checkNoNeedMsg that addMessages applies, and
        // pushes straight to the public-screen subject.
        noticeReceiverMessage(chatRoomMessage);
    }

    public void addMessages(ChatRoomMessage chatRoomMessages) {
        // While the current room's screen is closed, nothing is shown through this path. Null
        // messages and those rejected by checkNoNeedMsg are dropped too. The rest go to the
        // buffered public-screen stream.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (chatRoomMessages == null) {
            return;
        }
        if (checkNoNeedMsg(chatRoomMessages)) {
            return;
        }
        noticeReceiverMessage(chatRoomMessages);
    }

    public void addMessagesImmediately(ChatRoomMessage chatRoomMessage) {
        // Same three filters as addMessages, but the message is delivered as event 3 on the room
        // event processor instead of the message subject.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (chatRoomMessage == null) {
            return;
        }
        if (checkNoNeedMsg(chatRoomMessage)) {
            return;
        }
        noticeReceiverMessageImmediately(chatRoomMessage);
    }

    public Single<ChatRoomMessage> closeOpenScreen(long roomUid, RoomInfo roomInfo) {
        // Broadcasts the given room info with codes 20 and 203. Receivers route first 20 to
        // noticeUpdateRoomInfo unless the second is 201, 204, or 202 in a room with audio quality
        // 2.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 203);
        attachment.roomInfo = roomInfo;
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomUid), attachment), false);
    }

    /**
     * Messages that are not shown on the public screen.
     */
    private boolean checkNoNeedMsg(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return true;
        } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            // Custom attachments are cast to CustomAttachment and judged by their second code
            // only; the first code is not checked.
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
            // Seconds 174 and 172 are always hidden from the public screen.
            if (attachment.getSecond() == 174
                    || attachment.getSecond() == 172) {
                return true;
            } else if (attachment.getSecond() == 171) {
                // For 171 the attachment is read as MonsterStatusAttachment. It is hidden when the
                // status is 1 and more than 15 seconds remain before appearing. Example: 20
                // seconds hides it, 15 shows it.
                MonsterProtocol.DataBean data = ((MonsterStatusAttachment) attachment).getDataBean();
                if (data.getMonsterStatus() == 1 && data.getBeforeAppearSeconds() > 15L) {
                    return true;
                }
            }
            // For 82, 181 and 182 the attachment is read as RoomQueueMsgAttachment and hidden when
            // targetNick equals the empty string. A null targetNick does not equal it, so that
            // message is shown.
            if ((attachment.getSecond() == 82
                    || attachment.getSecond() == 181
                    || attachment.getSecond() == 182)
                    && Objects.equals("", ((RoomQueueMsgAttachment) attachment).targetNick)) {
                return true;
            }
            return false;
        }
        return false;
    }

    private void noticeUpMic(int micPosition, String account) {
        // Event 9 with seat position and account, published after a seat has been filled.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(9).setMicPosition(micPosition).setAccount(account));
    }

    /**
     * Handles incoming chat room messages.
     */
    private void dealChatMessage(List<ChatRoomMessage> chatRoomMessages) {
        // Gift and dynamic face messages are collected over the whole batch and handed to their
        // models once after the loop, in arrival order.
        ArrayList<ChatRoomMessage> dynamicList = new ArrayList<>();
        ArrayList<ChatRoomMessage> giftList = new ArrayList<>();
        boolean isDyanmicMsg = false;
        boolean isGiftMsg = false;
        for (ChatRoomMessage chatRoomMessage : chatRoomMessages) {
            // Messages from other sessions are skipped, and their chat rooms are exited by the
            // filter.
            if (filterAnotherChatRoom(chatRoomMessage)) {
                continue;
            }
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                NotificationAttachment attachment = (NotificationAttachment) chatRoomMessage.getAttachment();
                if (attachment == null) {
                    continue;
                } else if (attachment.getType() == NotificationType.ChatRoomQueueChange) {
                    // Notification attachments are dispatched by type, one branch per type; types
                    // not listed are ignored.
                    chatRoomQueueChangeNotice(chatRoomMessage);
                } else if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                    chatRoomInfoUpdate(chatRoomMessage);
                } else if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                    // On member entry, introduction tips are added first and then the entry notice
                    // itself, unless the sender's enterHide resource is 1. Passing null makes
                    // addMessagesImmediately return without publishing.
                    sendDescMessage(chatRoomMessage);
                    addMessagesImmediately(!needToHideEnterMessage(chatRoomMessage) ? chatRoomMessage : null);
                    List<String> targets = ((ChatRoomNotificationAttachment) attachment).getTargets();
                    // The first target is the entering member. With no targets the rest of the
                    // handling for this message is skipped.
                    if (CollectionUtils.isEmpty(targets)) continue;
                    chatRoomMemberIn(targets.get(0));
                    // The current user's own entry initialises the super admin list; anyone else's
                    // entry is passed to it with the message.
                    if (UserModel.get().isMyseft(targets.get(0))) {
                        SuperAdminDataMrg.get().firstInitList();
                    } else {
                        SuperAdminDataMrg.get().handleMemberInRoom(chatRoomMessage, targets.get(0));
                    }
                } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                    // The first target is the leaving member; with no targets the message is
                    // skipped.
                    List<String> targets = ((ChatRoomNotificationAttachment) attachment).getTargets();
                    if (CollectionUtils.isEmpty(targets)) continue;
                    chatRoomMemberExit(targets.get(0));
                    SuperAdminDataMrg.get().handleMemberOutRoom(targets.get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomManagerAdd) {
                    // Manager add, manager remove and blacklist notifications each act on the
                    // first target account.
                    addManagerMember(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomManagerRemove) {
                    removeManagerMember(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMemberBlackAdd) {
                    noticeChatMemberBlackAdd(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) {
                    // The new extension comes from the queue-change attachment when present,
                    // otherwise from the message's sender extension. It updates both the member
                    // cache and any seat of the sender, then event 32 is published. Without an
                    // extension nothing changes.
                    ChatRoomMessageExtension chatRoomMessageExtension = chatRoomMessage.getChatRoomMessageExtension();
                    Map<String, Object> extension = null;
                    if (attachment instanceof ChatRoomQueueChangeAttachment) {
                        extension = ((ChatRoomQueueChangeAttachment) attachment).getExtension();
                    }
                    if (extension == null && chatRoomMessageExtension != null) {
                        extension = chatRoomMessageExtension.getSenderExtension();
                    }
                    if (extension != null) {
                        AvRoomDataManager.get().updateChatRoomMemberExt(chatRoomMessage.getFromAccount(),
                                extension);
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(chatRoomMessage.getFromAccount(), extension);
                        noticeQueueMemberInfoUpdate();
                    }
                }
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                MsgAttachment msgAttachment = chatRoomMessage.getAttachment();
                if (msgAttachment == null) {
                    continue;
                }
                CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
                // Messages with these first codes are shown before the switch below. So a first of
                // 3 or 12 is both shown and queued as a gift, and first 16, 17 and 18 are shown
                // and then also handled below.
                if (customAttachment.getFirst() == 1 || customAttachment.getFirst() == 3 || customAttachment.getFirst() == 2
                        || customAttachment.getFirst() == 16 || customAttachment.getFirst() == 12 || customAttachment.getFirst() == 18
                        || customAttachment.getFirst() == 17 || customAttachment.getFirst() == 46) {
                    addMessages(chatRoomMessage);
                }
                FixedTagLog.log("\u81ea\u5b9a\u4e49\u6d88\u606f:" + customAttachment);
                int second = customAttachment.getSecond();
                int first = customAttachment.getFirst();
                // Dispatch by first code, then second. Each case casts the attachment to the class
                // it expects for that pair.
                switch (first) {
                    case 8: {
                        RoomQueueMsgAttachment queueMsgAttachment = (RoomQueueMsgAttachment) msgAttachment;
                        long currentUid = AuthModel.get().getCurrentUid();
                        // 81 publishes event 5 with the seat and target uid. In queuing mic rooms
                        // the message is also shown when it carries a target nick.
                        if (second == 81) {
                            noticeInviteUpMic(queueMsgAttachment.micPosition, queueMsgAttachment.uid);
                            if (AvRoomDataManager.get().isQueuingMicro() && !TextUtils.isEmpty(queueMsgAttachment.targetNick)) {
                                addMessages(chatRoomMessage);
                            }
                        } else if (second == 82) {
                            // For 82, event 4 is published with the user's current seat only when
                            // the target uid is the current user. The message always goes to
                            // addMessages, where an empty targetNick hides it.
                            if (Objects.equals(queueMsgAttachment.uid, String.valueOf(currentUid))) {
                                noticeKickDownMic(AvRoomDataManager.get().getMicPosition(currentUid));
                            }
                            addMessages(chatRoomMessage);
                        }
                        break;
                    }
                    case 9:
                        // Dynamic face messages are only collected here and handed over after the
                        // loop.
                        dynamicList.add(chatRoomMessage);
                        isDyanmicMsg = true;
                        break;
                    case 3: {
                        // When the attachment has no GiftInfo, it is looked up by gift id in
                        // GiftModel and set back on the attachment. addNewGift receives the
                        // result, which stays null for an unknown id.
                        GiftAttachment giftAttachment = (GiftAttachment) msgAttachment;
                        GiftInfo gift = giftAttachment.getGiftReceiveInfo().getGift();
                        if (gift == null) {
                            gift = GiftModel.get().findGiftInfoById(giftAttachment.getGiftReceiveInfo().getGiftId());
                        }
                        giftAttachment.getGiftReceiveInfo().setGift(gift);
                        GiftModel.get().addNewGift(gift);
                        giftList.add(chatRoomMessage);
                        isGiftMsg = true;
                        break;
                    }
                    case 12:
                        // 121 resolves the gift the same way as first 3. 123 registers the batch
                        // gift without a lookup. Both add the message to the gift batch.
                        if (second == 121) {
                            MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) msgAttachment;
                            GiftInfo gift = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
                            if (gift == null) {
                                gift = GiftModel.get().findGiftInfoById(multiGiftAttachment.getMultiGiftReceiveInfo().getGiftId());
                            }
                            multiGiftAttachment.getMultiGiftReceiveInfo().setGift(gift);
                            GiftModel.get().addNewGift(gift);
                            giftList.add(chatRoomMessage);
                            isGiftMsg = true;
                        } else if (second == 123) {
                            GiftBatchAttachment giftBatchAttachment = (GiftBatchAttachment) msgAttachment;
                            GiftModel.get().addNewGift(giftBatchAttachment.getGiftMultiReceiverInfo().getGift());
                            giftList.add(chatRoomMessage);
                            isGiftMsg = true;
                        }
                        break;
                    case 14: {
                        // Noble info falls back to the sender's entry in the remote extension,
                        // keyed by from account and filled by sendChatRoomMessage. With neither
                        // source the message is ignored.
                        NobleAttachment nobleAttachment = (NobleAttachment) msgAttachment;
                        NobleInfo nobleInfo = nobleAttachment.nobleInfo;
                        Map<String, Object> remoteExtension = chatRoomMessage.getRemoteExtension();
                        if (nobleInfo == null && remoteExtension != null) {
                            nobleInfo = new NobleInfo((Map) remoteExtension.get(chatRoomMessage.getFromAccount()));
                        }
                        if (nobleInfo == null) {
                            break;
                        }
                        nobleAttachment.nobleInfo = nobleInfo;
                        // 142 and 143 are shown at once via event 3. 141 publishes event 30 and
                        // stops. 142 also publishes event 31 when NobleUtil reports that the level
                        // shows an open effect.
                        if (second == 142 || second == 143) {
                            addMessagesImmediately(chatRoomMessage);
                        }
                        if (second == 141) {
                            noticeNobleMemberIn(nobleAttachment);
                            break;
                        }
                        if (second == 142 && NobleUtil.needShowSvgaOpenEffect(nobleInfo.getLevel())) {
                            noticeOpenNoble(nobleAttachment);
                        }
                        break;
                    }
                    case 15: {
                        CarAttachment carAttachment = (CarAttachment) msgAttachment;
                        // Only 159 publishes event 33; other car seconds do nothing here.
                        if (second == 159) {
                            noticeCarMemberIn(carAttachment);
                        }
                        break;
                    }
                    case 16:
                        // The magic events are published in the callback of getLocalMagicList,
                        // after the local list is loaded. handleMagicGiftValue runs on the next
                        // statement without waiting for that list.
                        MagicModel.get().getLocalMagicList().subscribe(new DontWarnObserver<List<MagicInfo>>() {
                            @Override
                            public void acceptThrowable(List<MagicInfo> magicInfos, Throwable throwable) {
                                super.acceptThrowable(magicInfos, throwable);
                                if (second == 161) {
                                    MagicAttachment magicAttachment = (MagicAttachment) msgAttachment;
                                    noticeReceivedSingleMagic(magicAttachment);
                                } else if (second == 162) {
                                    MagicAllMicAttachment magicAllMicAttachment = (MagicAllMicAttachment) msgAttachment;
                                    noticeReceivedAllMicMagic(magicAllMicAttachment);
                                } else if (second == 163) {
                                    MagicBatchAttachment magicBatchAttachment = (MagicBatchAttachment) msgAttachment;
                                    MagicAllMicAttachment magicAllMicAttachment = new MagicAllMicAttachment();
                                    // Batch magic is converted to the multi-receiver form and
                                    // published as all-mic event 40, the same event as second 162.
                                    magicAllMicAttachment.setMultiMagicReceivedInfo(MagicToolbox.transformToMultiMagicReceivedInfo(magicBatchAttachment.getMagicMultiReceiverInfo()));
                                    noticeReceivedAllMicMagic(magicAllMicAttachment);
                                }
                            }
                        });
                        MagicModel.get().handleMagicGiftValue(customAttachment);
                        break;
                    case 17:
                        // 171 and 172 publish event 43, 173 publishes event 44 and 174 publishes
                        // event 41. Any other second does nothing in this switch.
                        switch (second) {
                            case 171:
                            case 172: {
                                MonsterStatusAttachment monsterStatusAttachment = (MonsterStatusAttachment) msgAttachment;
                                Log.e(TAG, "dealChatMessage: " + monsterStatusAttachment);
                                noticeReceivedMonsterStatus(monsterStatusAttachment);
                                break;
                            }
                            case 173: {
                                MonsterHuntingResultAttachment resultAttachment = (MonsterHuntingResultAttachment) msgAttachment;
                                Log.e(TAG, "dealChatMessage: " + resultAttachment);
                                noticeReceivedMonsterResult(resultAttachment);
                                break;
                            }
                            case 174:
                                noticeReceivedMonsterHuntingAttack((MonsterAttackAttachment) msgAttachment);
                                break;
                            default:
                                break;
                        }
                        // falls through to the report feedback check
                    case 63:
                        if (second == 631) {
                            ReportFeedBackAttachment reportFeedBackAttachment = (ReportFeedBackAttachment) msgAttachment;
                        }
                        break;
                    case 18:
                        // 181 publishes event 55 and 182 event 56, each with the target uid; first
                        // 18 messages were already passed to addMessages before the switch.
                        if (second == 181) {
                            noticeReceivedKickRoom((RoomQueueMsgAttachment) msgAttachment);
                        } else if (second == 182) {
                            noticeReceivedAddBlack((RoomQueueMsgAttachment) msgAttachment);
                        }
                        break;
                    case 19:
                        // 191 publishes event 41 with the award attachment, the same event number
                        // as a monster attack but with a different payload field.
                        if (second == 191) {
                            noticeReceivedMonsterAward((AssistantAttachment) msgAttachment);
                        }
                        break;
                    case 20:
                        // 202 is shown only in rooms with audio quality 2; elsewhere it falls
                        // through to noticeUpdateRoomInfo. 201 adds a local tip only when gift
                        // effects are off for this client. 204 is shown. Any other second
                        // publishes event 3 with the attachment.
                        if (second == 202 && AvRoomDataManager.get().mCurrentRoomInfo != null
                                && AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                            addMessages(chatRoomMessage);
                            break;
                        }
                        if (second == 201) {
                            if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
                                // The tip is created locally and only shown, never sent.
                                ChatRoomMessage giftEffectTip = ChatRoomMessageBuilder.createTipMessage("\u793c\u7269\u7279\u6548");
                                giftEffectTip.setContent("\u793c\u7269\u7279\u6548");
                                addMessages(giftEffectTip);
                            }
                            break;
                        }
                        if (second == 204) {
                            addMessages(chatRoomMessage);
                            break;
                        }
                        noticeUpdateRoomInfo((CustomAttachment) msgAttachment);
                        break;
                    case 25:
                        // Each second picks the event number given to noticeDragonBarStart: 251
                        // and 254 give 45, 252 gives 46, 253 gives 48. All but 251 are also shown.
                        if (second == 251) {
                            noticeDragonBarStart(chatRoomMessage, 45);
                        } else if (second == 252) {
                            addMessages(chatRoomMessage);
                            noticeDragonBarStart(chatRoomMessage, 46);
                        } else if (second == 253) {
                            addMessages(chatRoomMessage);
                            noticeDragonBarStart(chatRoomMessage, 48);
                        } else if (second == 254) {
                            addMessages(chatRoomMessage);
                            noticeDragonBarStart(chatRoomMessage, 45);
                        }
                        break;
                    case 26:
                        // 261 is shown only to the user whose uid is in the attachment, and 262 to
                        // everyone. 263 and 264 are shown to everyone unless pure mode is on, in
                        // which case only that user sees them. 264 publishes event 49 in both
                        // modes.
                        switch (second) {
                            case 261:
                                if (AuthModel.get().getCurrentUid() == ((RoomBoxPrizeAttachment) chatRoomMessage.getAttachment()).getUid()) {
                                    addMessages(chatRoomMessage);
                                }
                                break;
                            case 262:
                                addMessages(chatRoomMessage);
                                break;
                            case 263:
                                if (AvRoomDataManager.get().isOpenPureMode()) {
                                    if (Objects.equals(Long.valueOf(((RoomBoxPrizeAttachment) chatRoomMessage.getAttachment()).getUid()),
                                            Long.valueOf(AuthModel.get().getCurrentUid()))) {
                                        addMessages(chatRoomMessage);
                                    }
                                } else {
                                    addMessages(chatRoomMessage);
                                }
                                break;
                            case 264:
                                if (AvRoomDataManager.get().isOpenPureMode()) {
                                    if (Objects.equals(Long.valueOf(((RoomBoxPrizeAttachment) chatRoomMessage.getAttachment()).getUid()),
                                            Long.valueOf(AuthModel.get().getCurrentUid()))) {
                                        addMessages(chatRoomMessage);
                                    }
                                    noticeBox(chatRoomMessage);
                                } else {
                                    addMessages(chatRoomMessage);
                                    noticeBox(chatRoomMessage);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 27: {
                        // The music info is read before the switch, so every first 27 message is
                        // cast to MusicInfoAttachment.
                        MusicInfo musicInfo = ((MusicInfoAttachment) chatRoomMessage.getAttachment()).getMusicInfo();
                        // Seconds map to KtvEvent types on the app bus. 271 and 272 are also
                        // shown. 273, 274 and 276 to 278 only post events. 275, 279 and 2710 to
                        // 2712 are only shown.
                        switch (second) {
                            case 271:
                                addMessages(chatRoomMessage);
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.ADD_MUSIC, musicInfo));
                                break;
                            case 272:
                                addMessages(chatRoomMessage);
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.DELETE_USER_CHOOSE_MUSIC, musicInfo));
                                break;
                            case 273:
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.DELETE_USER_ALL_MUSIC, musicInfo));
                                break;
                            case 274:
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.SWITCH_MUSIC, musicInfo));
                                break;
                            case 276:
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.NO_MUSIC, musicInfo));
                                break;
                            case 277:
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.STOP, musicInfo));
                                break;
                            case 278:
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.CONTINUE, musicInfo));
                                break;
                            case 275:
                            case 279:
                            case 2710:
                            case 2711:
                            case 2712:
                                addMessages(chatRoomMessage);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 30:
                        switch (second) {
                            // 301 and 302 post the queue-not-empty and queue-empty events. 303 and
                            // 304 are shown. 305 and 306 are shown unless the queuing mic info's
                            // position string is "-1".
                            case 301:
                                org.greenrobot.eventbus.EventBus.getDefault().post(new QueuingMicNotEmptyEvent());
                                break;
                            case 302:
                                org.greenrobot.eventbus.EventBus.getDefault().post(new QueuingMicEmptyEvent());
                                break;
                            case 303:
                            case 304:
                                addMessages(chatRoomMessage);
                                break;
                            case 305:
                            case 306:
                                if (!Objects.equals(((QueuingMicAttachment) chatRoomMessage.getAttachment())
                                        .getQueuingMicInfo().getMicPos(), "-1")) {
                                    addMessages(chatRoomMessage);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 33:
                        switch (second) {
                            // Game seconds 331, 333, 334, 335, 336 and 337 post GameEvent types 1,
                            // 5, 6, 2, 3 and 4; all but 335 are shown. 338 is only shown. 339
                            // updates party game state first and is then shown.
                            case 331: {
                                GameInfo gameInfo = ((GameAttachment) chatRoomMessage.getAttachment()).getGameInfo().getGameInfo();
                                EventBus.get().post(new GameEvent().setType(1).setGameInfo(gameInfo));
                                addMessages(chatRoomMessage);
                                break;
                            }
                            case 333: {
                                GameInfo gameInfo = ((GameAttachment) chatRoomMessage.getAttachment()).getGameInfo().getGameInfo();
                                EventBus.get().post(new GameEvent().setType(5).setGameInfo(gameInfo));
                                addMessages(chatRoomMessage);
                                break;
                            }
                            case 334: {
                                GameResultInfo.ResultBean gameResultInfo = ((GameAttachment) chatRoomMessage.getAttachment())
                                        .getGameInfo().getGameResultInfo();
                                EventBus.get().post(new GameEvent().setType(6).setResultInfo(gameResultInfo));
                                addMessages(chatRoomMessage);
                                break;
                            }
                            case 335: {
                                GameInfo gameInfo = ((GameAttachment) chatRoomMessage.getAttachment()).getGameInfo().getGameInfo();
                                EventBus.get().post(new GameEvent().setType(2).setGameInfo(gameInfo));
                                break;
                            }
                            case 336: {
                                addMessages(chatRoomMessage);
                                GameInfo gameInfo = ((GameAttachment) chatRoomMessage.getAttachment()).getGameInfo().getGameInfo();
                                EventBus.get().post(new GameEvent().setType(3).setGameInfo(gameInfo));
                                break;
                            }
                            case 337: {
                                addMessages(chatRoomMessage);
                                GameInfo gameInfo = ((GameAttachment) chatRoomMessage.getAttachment()).getGameInfo().getGameInfo();
                                EventBus.get().post(new GameEvent().setType(4).setGameInfo(gameInfo));
                                break;
                            }
                            case 338:
                                addMessages(chatRoomMessage);
                                break;
                            case 339:
                                handlePartyGameMessage(chatRoomMessage);
                                addMessages(chatRoomMessage);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 35:
                        addMessages(chatRoomMessage);
                        break;
                    case 37: {
                        // Every first 37 message posts a GameRespondEvent with the respond info,
                        // the second code and the sender account; nothing is shown.
                        GameRespondAttachment gameRespondAttachment = (GameRespondAttachment) chatRoomMessage.getAttachment();
                        EventBus.get().post(new GameRespondEvent(gameRespondAttachment.getImGameInfo(), second,
                                chatRoomMessage.getFromAccount()));
                        break;
                    }
                    case 41:
                        if (second == 412) {
                            addMessages(chatRoomMessage);
                        }
                        break;
                    case 42:
                        // The instanceof check guards the cast. A present room gift value is
                        // pushed to GiftValueMrg with true.
                        if (second == 421 && chatRoomMessage.getAttachment() instanceof RoomGiftValueAttachment) {
                            RoomGiftValueAttachment giftValueAttachment = (RoomGiftValueAttachment) chatRoomMessage.getAttachment();
                            if (giftValueAttachment.getRoomGiftValue() != null) {
                                GiftValueMrg.get().updateRoomGiftValue(giftValueAttachment.getRoomGiftValue(), true);
                            }
                        }
                        break;
                    case 43:
                        if (second == 431) {
                            // Leave mode data from other clients is stored through
                            // sendLeaveModeEvent, which publishes event 57 and sends nothing.
                            LeaveModeAttachment leaveModeAttachment = (LeaveModeAttachment) chatRoomMessage.getAttachment();
                            sendLeaveModeEvent(leaveModeAttachment.nick, leaveModeAttachment.gender, leaveModeAttachment.avatar);
                        }
                        break;
                    case 50: {
                        // An attachment of another class skips to the next message of the batch.
                        if (!(msgAttachment instanceof SuperAdminOpAttachment)) {
                            continue;
                        }
                        SuperAdminOpAttachment superAdminOpAttachment = (SuperAdminOpAttachment) msgAttachment;
                        long currentUid = AuthModel.get().getCurrentUid();
                        // targetUid is null when the attachment has no info. Objects.equals then
                        // never matches it with the current uid, so no self-directed event fires.
                        String targetUid = superAdminOpAttachment.getInfo() != null ? superAdminOpAttachment.getInfo().getTargetUid() : null;
                        // Kick down mic publishes event 58 only on the target's client. Kick out
                        // of room and blacklist publish event 59 on every client. Kicking out an
                        // admin also publishes event 60 on the target's client. Every listed super
                        // admin second is shown.
                        if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC) {
                            if (Objects.equals(String.valueOf(currentUid), targetUid)) {
                                noticeKickDownMicBySAdmin(String.valueOf(targetUid));
                            }
                            addMessages(chatRoomMessage);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC || second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC) {
                            addMessages(chatRoomMessage);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ROOM || second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MARK_BLACK) {
                            addMessages(chatRoomMessage);
                            noticeReceivedKickOrBlackBySAdmin(superAdminOpAttachment);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN) {
                            noticeReceivedKickOrBlackBySAdmin(superAdminOpAttachment);
                            addMessages(chatRoomMessage);
                            if (Objects.equals(String.valueOf(currentUid), targetUid)) {
                                noticeMyselfKickOutBySAdmin(superAdminOpAttachment);
                            }
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT || second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_ROOM_PWD) {
                            addMessages(chatRoomMessage);
                        }
                        break;
                    }
                    case 53:
                        if (second == 531) {
                            // A missing timer bean is logged and skips to the next message;
                            // otherwise an ActivityTimerEvent is posted on the greenrobot bus.
                            TimerBean timerBean = ((ActivityTimerAttachment) chatRoomMessage.getAttachment()).getTimerBean();
                            if (timerBean == null) {
                                AbsNimLog.e("\u66b4\u8d70\u5012\u8ba1\u65f6\u623f\u95f4\u6d88\u606f\u51fa\u9519\u4e86...");
                                continue;
                            }
                            LogUtil.print("\u66b4\u8d70\u5012\u8ba1\u65f6:" + timerBean.getLimitTime());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityTimerEvent(timerBean));
                        }
                        break;
                    case 56:
                        // Welcome messages are shown only when the attachment asks to be added to
                        // the message list.
                        if (second == 561 && ((WelcomeAttachment) chatRoomMessage.getAttachment()).isNeedAddToMsg()) {
                            addMessages(chatRoomMessage);
                        }
                        break;
                    case 59:
                        if (second == 593) {
                            addMessages(chatRoomMessage);
                        } else if (second == 592) {
                            addMessages(chatRoomMessage);
                        } else if (second == 591) {
                            addMessages(chatRoomMessage);
                            // 591 is shown and also posts a ByteHolder holding byte 2 on the app
                            // bus.
                            EventBus.get().post(new ByteHolder((byte) 2));
                        } else if (second == 595) {
                            // 595 stores the hide flag in AvRoomDataManager.mHideRedPacket before
                            // posting RedPacketHideEvent, so subscribers read the new value.
                            RoomRedPacketHideAttachment hideAttachment = (RoomRedPacketHideAttachment) chatRoomMessage.getAttachment();
                            if (hideAttachment != null) {
                                Log.e("mHideRedPacket", "room-change-" + hideAttachment.hideRedPacket);
                                AvRoomDataManager.get().mHideRedPacket = hideAttachment.hideRedPacket;
                                org.greenrobot.eventbus.EventBus.getDefault().post(new RedPacketHideEvent());
                            }
                        }
                        break;
                    case 73:
                        if (second == 732) {
                            BlindDateRoomDynamicEffectAttachment effectAttachment = (BlindDateRoomDynamicEffectAttachment) chatRoomMessage.getAttachment();
                            if (effectAttachment != null && effectAttachment.getBlindDateEffect() != null) {
                                BlindDateRoomDynamicEffectEvent effectEvent = new BlindDateRoomDynamicEffectEvent();
                                effectEvent.setBlindDateEffect(effectAttachment.getBlindDateEffect());
                                org.greenrobot.eventbus.EventBus.getDefault().post(effectEvent);
                            }
                        } else if (second == 733) {
                            BlindDateKickMsgAttachment.BlindDateKickMsg blindDateKickMsg = ((BlindDateKickMsgAttachment) chatRoomMessage.getAttachment())
                                    .getBlindDateKickMsg();
                            if (blindDateKickMsg == null) {
                                continue;
                            }
                            // The toast appears only when the current uid is in the target list
                            // and the text is non-empty; 731 and 734 are shown and 735 goes to
                            // GiftModel.
                            if (blindDateKickMsg.getToUids() != null
                                    && blindDateKickMsg.getToUids().contains(AuthModel.get().getCurrentUid())
                                    && !TextUtils.isEmpty(blindDateKickMsg.getMsg())) {
                                ToastUtils.show(blindDateKickMsg.getMsg());
                            }
                        } else if (second == 731) {
                            addMessages(chatRoomMessage);
                        } else if (second == 734) {
                            addMessages(chatRoomMessage);
                        } else if (second == 735) {
                            GiftModel.get().onReceiveSendLoveMsg(customAttachment);
                        }
                        break;
                    default:
                        break;
                }
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                // Text messages pass through addMessages and its filters.
                IMNetEaseManager.get().addMessages(chatRoomMessage);
            }
        }
        // The flags only avoid calling the models with empty lists.
        if (isDyanmicMsg) {
            DynamicFaceModel.get().onReceiveChatRoomMessages(dynamicList);
        }
        if (isGiftMsg) {
            GiftModel.get().onReceiveChatRoomMessages(giftList);
        }
    }

    private void handlePartyGameMessage(ChatRoomMessage chatRoomMessage) {
        // Handles first 33, second 339. Status "1" stores a RoomPartyGameInfo on AvRoomDataManager
        // and posts the member list. "2" posts the uid and display flag. "3" posts the end type
        // and uid and then clears the stored info. Other statuses do nothing.
        if (chatRoomMessage == null) {
            return;
        }
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
            int first = attachment.getFirst();
            int second = attachment.getSecond();
            if (first == 33 && second == 339) {
                RoomPartyGameAttachment partyGameAttachment = (RoomPartyGameAttachment) chatRoomMessage.getAttachment();
                if (TextUtils.equals(partyGameAttachment.getGameStatus(), "1")) {
                    RoomPartyGameInfo partyGameInfo = new RoomPartyGameInfo();
                    partyGameInfo.setGameUrl(partyGameAttachment.getGameUrl());
                    partyGameInfo.setGamePicture(partyGameAttachment.getGamePicture());
                    partyGameInfo.setGameId(Long.valueOf(partyGameAttachment.getGameId()));
                    partyGameInfo.setGameName(partyGameAttachment.getGameName());
                    AvRoomDataManager.get().mPartyGameInfo = partyGameInfo;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RoomPartyGameEvent().setGameStatus(partyGameAttachment.getGameStatus())
                            .setMemberList(partyGameAttachment.getMemberList()));
                } else if (TextUtils.equals(partyGameAttachment.getGameStatus(), "2")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RoomPartyGameEvent().setGameStatus(partyGameAttachment.getGameStatus())
                            .setUid(partyGameAttachment.getUid()).setNeedDisplay(partyGameAttachment.isNeedDisplay()));
                } else if (TextUtils.equals(partyGameAttachment.getGameStatus(), "3")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RoomPartyGameEvent().setGameStatus(partyGameAttachment.getGameStatus())
                            .setEndGameType(partyGameAttachment.getEndGameType()).setUid(partyGameAttachment.getUid()));
                    AvRoomDataManager.get().mPartyGameInfo = null;
                }
            }
        }
    }

    private void chatRoomMemberIn(String account) {
        // Fetches the entering member from the server, appends it to the all-member list, and adds
        // it as manager when its type is ADMIN, then publishes event 22. A failed or empty fetch
        // adds and publishes nothing.
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMembers, Throwable throwable) throws Exception {
                if (CollectionUtils.isEmpty(chatRoomMembers)) return;
                ChatRoomMember chatRoomMember = chatRoomMembers.get(0);
                AvRoomDataManager.get().mRoomAllMemberList.add(chatRoomMember);
                if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                    addManagerMember(chatRoomMember);
                }
                noticeRoomMemberChange(true, account);
            }
        });
    }

    private void chatRoomMemberExit(String account) {
        // Event 23 is published first, even without a current room. After that the member's seat
        // is cleared and every list entry for the account is removed.
        noticeRoomMemberChange(false, account);
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            SparseArray<RoomQueueInfo> queueMemberInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
            int size = queueMemberInfoSparseArray.size();
            for (int i = 0; i < size; i++) {
                RoomQueueInfo info = queueMemberInfoSparseArray.valueAt(i);
                // Only the first seat holding the account is cleared, resetting gender and group
                // type with it. noticeDownMic then publishes event 6 with that seat's key and
                // informs GiftValueMrg.
                if (info.mChatRoomMember != null && Objects.equals(info.mChatRoomMember.getAccount(), account)) {
                    info.mChatRoomMember = null;
                    info.gender = 0;
                    info.groupType = 0;
                    noticeDownMic(String.valueOf(queueMemberInfoSparseArray.keyAt(i)), account);
                    break;
                }
            }
        }
        // the leaving member may be a manager, remove it from the manager list too
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomAllMemberList.listIterator();
        boolean isMange = false;
        ChatRoomMember chatRoomMember = null;
        ChatRoomMember managerMember = null;
        // Every matching entry is removed through the iterator. The last ADMIN match is remembered
        // and removed from the manager list after the loop, without publishing a manager event.
        while (iterator.hasNext()) {
            chatRoomMember = iterator.next();
            if (Objects.equals(chatRoomMember.getAccount(), account)) {
                if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                    isMange = true;
                    managerMember = chatRoomMember;
                }
                iterator.remove();
            }
        }
        if (isMange) {
            removeManagerMember(managerMember);
        }
    }

    /**
     * Handles mic queue changes: POLL means down mic, OFFER means up mic.
     */
    private void chatRoomQueueChangeNotice(ChatRoomMessage chatRoomMessage) {
        // The attachment's content is the seat member as JSON and its key is the seat position as
        // a string. Queue change types other than POLL and OFFER are ignored.
        ChatRoomQueueChangeAttachment attachment = (ChatRoomQueueChangeAttachment) chatRoomMessage.getAttachment();
        String content = attachment.getContent();
        String key = attachment.getKey();
        switch (attachment.getChatRoomQueueChangeType()) {
            case POLL:
                downMicroQueue(key);
                // The on-mic statistic ends after a POLL when isOwnerOnMic returns true, and
                // starts after an OFFER when it returns false. Both checks run after the seat map
                // has been updated.
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    Map<String, String> eventParams = new HashMap<>(2);
                    eventParams.put("userUid", "" + AuthModel.get().getCurrentUid());
                    eventParams.put("roomUid", "" + AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                    StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_USER_ON_MIC,
                            "\u7528\u6237\u5728\u9ea6\u4e0a", eventParams);
                }
                break;
            case OFFER:
                // The OFFER's sender extension becomes the new member's extension in upMicroQueue.
                upMicroQueue(content, key, chatRoomMessage.getChatRoomMessageExtension().getSenderExtension());
                if (!AvRoomDataManager.get().isOwnerOnMic()) {
                    StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_USER_ON_MIC,
                            "\u7528\u6237\u5728\u9ea6\u4e0a");
                }
                break;
        }
    }

    private void downMicroQueue(String key) {
        // Clears the seat whose map key is the parsed queue key. When isOwner holds for the
        // leaving account, the RTC role becomes 2 and mIsNeedOpenMic is cleared, and
        // updateRoomQueueMicInfo later reads that flag to decide muting. Event 6 is then
        // published; an already empty seat publishes nothing.
        SparseArray<RoomQueueInfo> queueMemberInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
        if (!TextUtils.isEmpty(key) && queueMemberInfoSparseArray != null) {
            RoomQueueInfo roomQueueInfo = queueMemberInfoSparseArray.get(Integer.parseInt(key));
            if (roomQueueInfo != null) {
                if (roomQueueInfo.mChatRoomMember != null) {
                    String memberAccount = roomQueueInfo.mChatRoomMember.getAccount();
                    if (AvRoomDataManager.get().isOwner(memberAccount)) {
                        RtcEngineManager.get().setRole(2);
                        AvRoomDataManager.get().mIsNeedOpenMic = false;
                    }
                    roomQueueInfo.mChatRoomMember = null;
                    roomQueueInfo.groupType = 0;
                    roomQueueInfo.gender = 0;
                    noticeDownMic(key, memberAccount);
                }
            }
        }
    }

    private synchronized void upMicroQueue(String micInfo, String key, Map<String, Object> senderExtension) {
        // Synchronized on the manager, so two OFFER updates cannot interleave inside this method.
        SparseArray<RoomQueueInfo> queueMemberInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
        // Empty content sets RTC role 2 and changes no seat.
        if (!TextUtils.isEmpty(micInfo)) {
            // The content is parsed as a JSON object. parseChatRoomMember builds the new member
            // and writes gender and group type directly onto the target seat.
            JsonObject data = new JsonParser().parse(micInfo).getAsJsonObject();
            if (data != null) {
                int intValue = Integer.parseInt(key);
                RoomQueueInfo roomQueueInfo = queueMemberInfoSparseArray.get(intValue);
                // A key with no seat in the map is ignored.
                if (roomQueueInfo == null) {
                    return;
                }
                ChatRoomMember chatRoomMember = parseChatRoomMember(data, roomQueueInfo);
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(Long.parseLong(chatRoomMember.getAccount()));
                userInfo.setNick(chatRoomMember.getNick());
                userInfo.setAvatar(chatRoomMember.getAvatar());
                userInfo.setGender(roomQueueInfo.gender);
                int size = queueMemberInfoSparseArray.size();
                // The account is first cleared from any seat it holds, including the target, so a
                // member moving from seat 1 to seat 3 ends up only on seat 3. setRemoteMute is
                // then called with each seat's remaining member.
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        RoomQueueInfo info = queueMemberInfoSparseArray.valueAt(i);
                        if (info.mChatRoomMember != null && Objects.equals(info.mChatRoomMember.getAccount(), chatRoomMember.getAccount())) {
                            info.mChatRoomMember = null;
                        }
                        RtcEngineManager.get().setRemoteMute(info.mChatRoomMember, false);
                    }
                }
                // If the target seat still holds a different account after the sweep, that member
                // has been displaced. Event 25 is published for it before it is overwritten.
                RoomQueueInfo roomQueueInfoNow = queueMemberInfoSparseArray.get(intValue);
                if (roomQueueInfoNow != null && roomQueueInfoNow.mChatRoomMember != null && !Objects.equals(roomQueueInfoNow.mChatRoomMember.getAccount(), chatRoomMember.getAccount())) {
                    noticeDownCrowdedMic(intValue, roomQueueInfoNow.mChatRoomMember.getAccount());
                }
                // The new member gets the sender extension and replaces the seat occupant, and
                // remote mute is set to false for it.
                chatRoomMember.setExtension(senderExtension);
                roomQueueInfo.mChatRoomMember = chatRoomMember;
                RtcEngineManager.get().setRemoteMute(chatRoomMember, false);
                // RTC role becomes 2 unless isOwnerOnMic holds. For the isOwner account, local
                // mute follows the seat's mic mute flag. An unmuted seat sets role 1, a muted one
                // role 2.
                if (!AvRoomDataManager.get().isOwnerOnMic()) {
                    RtcEngineManager.get().setRole(2);
                }
                if (AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
                    RtcEngineManager.get().setMute(roomQueueInfo.mRoomMicInfo.isMicMute());
                    if (!roomQueueInfo.mRoomMicInfo.isMicMute()) {
                        RtcEngineManager.get().setRole(1);
                        if (AvRoomDataManager.get().mIsNeedOpenMic) {
                            RtcEngineManager.get().setMute(true);
                            AvRoomDataManager.get().mIsNeedOpenMic = true;
                        }
                    } else {
                        RtcEngineManager.get().setRole(2);
                    }
                }
                // Event 9 is published last, after the seat and RTC state are set, so subscribers
                // see the final seat.
                noticeUpMic(Integer.parseInt(key), chatRoomMember.getAccount());
            }
        } else {
            RtcEngineManager.get().setRole(2);
        }
    }

    private void updateRoomQueueMicInfo(Gson gson, RoomMicInfo item) {
        // Applies a server mic info update to its seat. For an isOwner occupant, role 1 is set and
        // the mute is recomputed: muted when mIsNeedOpenMic is false or the seat is mic-muted.
        // Example: flag false, seat unmuted gives mute true.
        if (item != null) {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(item.getPosition());
            if (roomQueueInfo != null) {
                roomQueueInfo.mRoomMicInfo = item;
                if (roomQueueInfo.mChatRoomMember != null && AvRoomDataManager.get().isOwner(roomQueueInfo.mChatRoomMember.getAccount())) {
                    boolean mute = !AvRoomDataManager.get().mIsNeedOpenMic || roomQueueInfo.mRoomMicInfo.isMicMute();
                    RtcEngineManager.get().setRole(1);
                    RtcEngineManager.get().setMute(mute);
                }
                roomQueueInfo.mRoomMicInfo = item;
                // Event 7 carries the position plus one, so an update for position 0 is published
                // as 1. Null items and unknown positions publish nothing.
                noticeMicPosStateChange(item.getPosition() + 1, roomQueueInfo);
            }
        }

    }

    private ChatRoomMember parseChatRoomMember(JsonObject data, RoomQueueInfo roomQueueInfo) {
        // Reads only the keys present. uid is read as a number and stored as its string form.
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        if (data.has("uid")) {
            chatRoomMember.setAccount(String.valueOf(data.get("uid").getAsLong()));
        }
        if (data.has("nick")) {
            chatRoomMember.setNick(data.get("nick").getAsString());
        }
        if (data.has("avatar")) {
            chatRoomMember.setAvatar(data.get("avatar").getAsString());
        }
        // gender and groupType go onto the seat rather than the member, overwriting earlier values
        // only when the key is present.
        if (data.has("gender")) {
            roomQueueInfo.gender = data.get("gender").getAsInt();
        }
        if (data.has("groupType")) {
            roomQueueInfo.groupType = data.get("groupType").getAsInt();
        }
        return chatRoomMember;
    }


    /**
     * Extension type 1: room info, 2: mic info, 3: both.
     */
    private void chatRoomInfoUpdate(ChatRoomMessage chatRoomMessage) {
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
        // A null extension changes nothing.
        Map<String, Object> extension = attachment.getExtension();
        if (extension != null) {
            Gson gson = new Gson();
            // The type value is cast to int, so the extension must hold an Integer under type.
            // Types other than 1, 2 and 3 change nothing.
            int type = (int) extension.get("type");
            if (type == 2) {
                roomQueueMicUpdate(extension, gson);
            } else if (type == 1) {
                roomInfoUpdate(extension, gson);
            } else if (type == 3) {
                // For type 3 the mic info is applied before the room info.
                roomQueueMicUpdate(extension, gson);
                roomInfoUpdate(extension, gson);
            }
        }
    }

    private void roomInfoUpdate(Map<String, Object> extension, Gson gson) {
        // Parses the roomInfo JSON and replaces mCurrentRoomInfo with the new object before
        // publishing event 10. An empty or missing string changes nothing.
        String roomInfo = (String) extension.get("roomInfo");
        if (!TextUtils.isEmpty(roomInfo)) {
            RoomInfo item = gson.fromJson(roomInfo, RoomInfo.class);
            if (item != null) {
                AvRoomDataManager.get().mCurrentRoomInfo = item;
                noticeRoomInfoUpdate(item);
            }
        }
    }

    private void roomQueueMicUpdate(Map<String, Object> extension, Gson gson) {
        String micInfo = (String) extension.get("micInfo");
        if (!TextUtils.isEmpty(micInfo)) {
            // type 2 carries a single mic info, type 3 a list
            int type = (int) extension.get("type");
            // Type 2 parses one RoomMicInfo object.
            if (type == 2) {
                RoomMicInfo roomMicInfo = gson.fromJson(micInfo, RoomMicInfo.class);
                updateRoomQueueMicInfo(gson, roomMicInfo);
            } else if (type == 3) {
                // TypeToken keeps the list's element type for Gson. Each element goes through
                // updateRoomQueueMicInfo in list order, publishing one event 7 per seat.
                List<RoomMicInfo> roomMicInfoList = gson.fromJson(micInfo, new TypeToken<List<RoomMicInfo>>() {
                }.getType());
                for (RoomMicInfo info1 : roomMicInfoList) {
                    updateRoomQueueMicInfo(gson, info1);
                }
            }
        }
    }

    private void noticeChatMemberBlackAdd(String account) {
        // Event 8 with the blacklisted account.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(8).setAccount(account));
    }


    private void noticeMicPosStateChange(int pos, RoomQueueInfo roomQueueInfo) {
        // Event 7 with the seat; updateRoomQueueMicInfo passes position plus one.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(7)
                .setMicPosition(pos).setRoomQueueInfo(roomQueueInfo));
    }

    public void noticeImNetReLogin(RoomQueueInfo cacheRoomQueueInfo) {
        // Public, so a reconnect can also be signalled from outside; the seat may be null.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(24).setRoomQueueInfo(cacheRoomQueueInfo));
    }

    private void noticeReceiverMessage(ChatRoomMessage chatRoomMessage) {
        // Public-screen messages go through the subject read by getChatRoomMsgFlowable.
        getChatRoomMsgPublisher().onNext(chatRoomMessage);
    }

    private void noticeReceiverMessageImmediately(ChatRoomMessage chatRoomMessage) {
        // Event 3 carrying a message. noticeUpdateRoomInfo uses the same number with an attachment
        // instead, so the two payloads share one event number.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setChatRoomMessage(chatRoomMessage));
    }

    private void noticeUpdateRoomInfo(CustomAttachment attachment) {
        // Event 3 with a custom attachment and no message.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setCustomAttachment(attachment));
    }

    private void noticeReceivedMonsterHuntingAttack(MonsterAttackAttachment attachment) {
        // Attack and award both use event 41, differing in which payload field is set.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41).setMonsterAttackReceiveInfo(attachment.getMonsterAttackReceiveInfo()));
    }

    private void noticeReceivedMonsterResult(MonsterHuntingResultAttachment attachment) {
        // Event 44 with the hunting result attachment.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(44).setMonsterHuntingResultAttachment(attachment));
    }

    private void noticeReceivedMonsterStatus(MonsterStatusAttachment attachment) {
        // Event 43 for status seconds 171 and 172.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(43).setMonsterStatusAttachment(attachment));
    }

    private void noticeReceivedMonsterAward(AssistantAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41).setMonsterAwardAttachment(attachment));
    }

    private void noticeDragonBarStart(ChatRoomMessage chatRoomMessage, int event) {
        // The caller chooses the event number; first 25 uses 45, 46 and 48.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(event).setChatRoomMessage(chatRoomMessage));
    }

    private void noticeReceivedAllMicMagic(MagicAllMicAttachment magicAttachment) {
        // Event 40 for seconds 162 and 163, the latter after conversion.
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(40)
                .setMultiMagicReceivedInfo(magicAttachment.getMultiMagicReceivedInfo()));
    }

    private void noticeReceivedSingleMagic(MagicAttachment magicAttachment) {
        // Event 39 for a single magic, second 161.
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(39)
                .setMagicReceivedInfo(magicAttachment.getMagicReceivedInfo()));
    }

    private void noticeReceivedKickRoom(RoomQueueMsgAttachment attachment) {
        // Event 55 with the uid taken from the attachment.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(55).setAccount(attachment.uid));
    }

    private void noticeReceivedAddBlack(RoomQueueMsgAttachment attachment) {
        // Event 56 with the uid taken from the attachment.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(56).setAccount(attachment.uid));
    }

    private void noticeOpenNoble(NobleAttachment nobleAttachment) {
        // Event 31 for second 142 when the level shows an open effect.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(31).setRoomNobleMsgAttachment(nobleAttachment));
    }

    private void noticeNobleMemberIn(NobleAttachment attachment) {
        // Event 30 for noble entry, second 141.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(30).setRoomNobleMsgAttachment(attachment));
    }

    private void noticeCarMemberIn(CarAttachment attachment) {
        // Event 33 for car entry, second 159.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(33).setRoomCarMsgAttachment(attachment));
    }

    /**
     * Whether the enter-room notification of this member should be hidden.
     */
    private boolean needToHideEnterMessage(ChatRoomMessage chatRoomMessage) {
        // NobleUtil reads the enterHide resource from the message. Only "1" hides the notice; "0"
        // and any other value show it. Digits are unchanged by toLowerCase, so this is plain
        // equality.
        String resource = NobleUtil.getResource("enterHide", chatRoomMessage);
        if (resource.toLowerCase().equals("0")) {
            return false;
        } else if (resource.toLowerCase().equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public void sendLeaveModeEvent(String nickName, int gender, String value) {
        // Stores the leave mode nick, gender and avatar in AvRoomDataManager and publishes event
        // 57 without a payload, so subscribers read the values from there.
        AvRoomDataManager.get().nick = nickName;
        AvRoomDataManager.get().gender = gender;
        AvRoomDataManager.get().avatar = value;
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(57));
    }

    public Single<ChatRoomMessage> leaveModeMessage(long roomUid, String nick, int gender, String value) {
        // Applies leave mode locally first, then sends it to the room. The nick passes through
        // String.valueOf, so a null nick is sent as the text "null".
        sendLeaveModeEvent(nick, gender, value);
        LeaveModeAttachment leaveModeAttachment = new LeaveModeAttachment();
        leaveModeAttachment.nick = String.valueOf(nick);
        leaveModeAttachment.gender = gender;
        leaveModeAttachment.avatar = value;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomUid), leaveModeAttachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    public void noticeRoomInfoUpdate(RoomInfo roomInfo) {
        // Public event 10 with the new room info.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(10).setRoomInfo(roomInfo));
    }



    private void noticeDownCrowdedMic(int pos, String targetUid) {
        // Event 25 for a member pushed off a seat by another, and GiftValueMrg is informed through
        // handleDownCrowdedMic.
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(25)
                .setMicPosition(pos).setAccount(targetUid));
        GiftValueMrg.get().handleDownCrowdedMic(pos,
                targetUid);
    }


    private void noticeQueueMemberInfoUpdate() {
        // Event 32 without payload after a member extension update.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(32));
    }


    private void noticeDownMic(String key, String targetUid) {
        // The key is parsed here. A non-numeric key prints the stack trace and publishes nothing;
        // otherwise event 6 is published and GiftValueMrg.handleDownMic runs for the seat.
        int pos;
        try {
            pos = Integer.valueOf(key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(6)
                .setAccount(targetUid).setMicPosition(pos));
        GiftValueMrg.get().handleDownMic(pos, targetUid);
    }

    private void noticeInviteUpMic(int mActionType, String account) {
        // Event 5; the first argument is stored as the mic position.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(5)
                .setAccount(account).setMicPosition(mActionType));
    }

    private void noticeKickDownMic(int pos) {
        // Event 4 with the kicked user's current seat.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(4).setMicPosition(pos));
    }

    public void noticeKickOutChatMember(ChatRoomKickOutEvent chatRoomKickOutEvent, String account) {
        // Event 2 with the SDK kick event as reason and the account taken from its extension.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(2).setReason(chatRoomKickOutEvent).setAccount(account));
    }

    public void noticeManagerChange() {
        // Publishes event 11 without an account.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(11));
    }

    public void noticeManagerChange(boolean add, String account) {
        // 11 for add and 12 for remove, carrying the account.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(add ? 11 : 12).setAccount(account));
    }

    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<String> accounts) {
        // Wraps the SDK member lookup for the current room. A missing room or empty list errors at
        // subscription time. Failure codes become a Throwable with the code. Results arrive on the
        // main thread, so the BiConsumers in this class run there.
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null || CollectionUtils.isEmpty(accounts)) {
                emitter.onError(new IllegalArgumentException("RoomInfo is null or accounts is null"));
                return;
            }
            NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), accounts).
                    setCallback(new RequestCallback<List<ChatRoomMember>>() {
                        @Override
                        public void onSuccess(List<ChatRoomMember> param) {
                            emitter.onSuccess(param);
                        }

                        @Override
                        public void onFailed(int code) {
                            emitter.onError(new Throwable("response code:" + code));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void addManagerMember(ChatRoomMember chatRoomMember) {
        // Adds to AvRoomDataManager's admin list without publishing an event.
        AvRoomDataManager.get().addAdminMember(chatRoomMember);
    }

    private void addManagerMember(String account) {
        // Fetches the member, adds it as admin, refreshes mOwnerMember when it is the owner, and
        // publishes event 11. A failed or empty fetch changes nothing.
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchRoomMembersByIds(accounts).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMembers, Throwable throwable) throws Exception {
                if (CollectionUtils.isEmpty(chatRoomMembers)) {
                    return;
                }
                ChatRoomMember chatRoomMember = chatRoomMembers.get(0);
                addManagerMember(chatRoomMember);
                if (AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
                    AvRoomDataManager.get().mOwnerMember = chatRoomMember;
                }
                noticeManagerChange(true, account);
            }
        });
    }

    private void noticeRoomMemberChange(boolean enter, String account) {
        // 22 on entry, 23 on exit, carrying the account.
        getChatRoomEventObservable().onNext(new RoomEvent().setAccount(account).setEvent(enter ? 22 : 23));
    }

    private void noticeAuctionFinish(AuctionInfo auctionInfo) {
        // Auction finish is event 18.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(18).setAuctionInfo(auctionInfo));
    }

    private void noticeAuctionUpdate(AuctionInfo auctionInfo) {
        // Auction update is event 19.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(19).setAuctionInfo(auctionInfo));
    }

    private void noticeAuctionStart(AuctionInfo auctionInfo) {
        // Auction start is event 17.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(17).setAuctionInfo(auctionInfo));
    }

    private void noticeKickDownMicBySAdmin(String targetUid) {
        // Event 58 for the target of a super admin kick down mic.
        getChatRoomEventObservable().onNext(new RoomEvent().setAccount(targetUid).setEvent(58));
    }

    private void noticeBox(ChatRoomMessage message) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(49).setChatRoomMessage(message));
    }

    private void noticeReceivedKickOrBlackBySAdmin(SuperAdminOpAttachment attachment) {
        // A null target uid becomes an empty string, so event 59 always carries an account.
        String targetUid = attachment.getInfo() != null ? attachment.getInfo().getTargetUid() : null;
        if (targetUid == null) targetUid = "";
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(59).setAccount(targetUid));
    }

    private void noticeMyselfKickOutBySAdmin(SuperAdminOpAttachment attachment) {
        // Same null handling for event 60.
        String targetUid = attachment.getInfo() != null ? attachment.getInfo().getTargetUid() : null;
        if (targetUid == null) targetUid = "";
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(60).setAccount(targetUid));
    }

    /**
     * Shows the room introduction to the entering user once a day per room.
     */
    private void sendDescMessage(ChatRoomMessage chatRoomMessage) {
        // Room owners never see the introduction tips.
        if (AvRoomDataManager.get().isRoomOwner()) return;
        String account = chatRoomMessage.getFromAccount();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // Returns true when this room uid is already recorded for today for the current user, and
        // records it otherwise.
        boolean end = saveCurrentDayRoomId(roomInfo.getUid());
        // Only the current user's own entry notice adds tips. The introduction is added, prefixed
        // by ROOM_INTRO_TAG, once a day per room when non-empty, followed by a fixed hint tip
        // every time. Both are local and published as event 3.
        if (!TextUtils.isEmpty(account) && account.equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            String desc = roomInfo.getIntroduction();
            if (!TextUtils.isEmpty(desc) && !end) {
                ChatRoomMessage welcome = ChatRoomMessageBuilder.createTipMessage(desc);
                String content = ROOM_INTRO_TAG + "\n" + desc;
                welcome.setContent(content);
                addMessagesImmediately(welcome);
            }
            ChatRoomMessage descTag = ChatRoomMessageBuilder.createTipMessage("\u53ef\u70b9\u51fb\u516c\u544a\u67e5\u770b\u672c\u623f\u95f4\u516c\u544a");
            descTag.setContent("\u53ef\u70b9\u51fb\u516c\u544a\u67e5\u770b\u672c\u623f\u95f4\u516c\u544a");
            addMessagesImmediately(descTag);
        }
    }

    /**
     * Stores "day,roomId,roomId..." and returns true when the room was already entered today.
     */
    private boolean saveCurrentDayRoomId(long roomId) {
        // Reads the stored record, or an empty string when none exists yet.
        String temp = (String) SharedPreferenceUtils.get(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), "");
        if (!TextUtils.isEmpty(temp)) {
            String[] entries = temp.split(",");
            // The day is whole UTC days since the epoch, from milliseconds divided by 1000, 60, 60
            // and 24; 86,400,000 ms gives day 1. A record from another day is replaced through
            // resetCurrentDayRoomId.
            if (entries[0].equals(String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60 / 24))) {
                String id = String.valueOf(roomId);
                // A matching id returns true without writing. A new id is appended and false
                // returned. Example: "5,12" plus room 34 becomes "5,12,34".
                for (String entry : entries) {
                    if (entry.equals(id)) return true;
                }
                temp += "," + roomId;
                SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), temp);
            } else {
                resetCurrentDayRoomId(roomId);
            }
        } else {
            resetCurrentDayRoomId(roomId);
        }
        return false;
    }

    private void resetCurrentDayRoomId(long roomId) {
        // Starts a fresh record of today's day number followed by this room id.
        String temp = String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60 / 24) + "," + String.valueOf(roomId);
        SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), temp);
    }

    public PublishProcessor<RelationShipEvent> getRelationShipEventObservable() {
        // Returns the static relationship processor created in the constructor.
        return relationShipProcessor;
    }

    public Single<ChatRoomMessage> sendRoomMessge(CustomAttachment attachment) {
        // Sends the attachment to the room id from AvRoomDataManager.getRoomId with transientSave
        // false.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
        return IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false);
    }

    public IMMessage queryMessageByUuid(String messageId) {
        // Synchronous lookup in the local message store that blocks the calling thread. Returns
        // the first match, or null when none.
        List<String> list = new ArrayList<>();
        list.add(messageId);
        List<IMMessage> imMessages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(list);
        return imMessages != null && imMessages.size() > 0 ? imMessages.get(0) : null;
    }


    public Single<ChatRoomMessage> updateGiftEffect(long roomId) {
        // Broadcasts the current room info with codes 20 and 201. Receivers that have gift effects
        // off add a local tip.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 201);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    public void sendLuckyMoneyMessage(int sessionType, String sessionId, String nick, LuckyMoneyInfo luckyMoneyInfo) {
        // Marks the info with claim status 1 before attaching it, sends a custom message to the
        // peer or team session chosen by SessionType, and adds it to the open message list at once
        // without waiting for the send result.
        luckyMoneyInfo.setClaimStatus(1);
        LuckyMoneyAttachment attachment = new LuckyMoneyAttachment();
        attachment.setUid(nick);
        attachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionType), attachment);
        sendMessage(message).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    public void receiveLuckyMoneyMessage(int sessionType, String sessionId, String nick, LuckyMoneyInfo luckyMoneyInfo) {
        // Sends the tips attachment with the info unchanged. The message filter drops these on
        // clients of users who are neither sender nor receiver.
        LuckyMoneyTipsAttachment attachment = new LuckyMoneyTipsAttachment();
        attachment.setUid(nick);
        attachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionType), attachment);
        sendMessage(message).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    public Single<IMMessage> sendMessageSingle(IMMessage saveToDb) {
        // Sends with the SDK's resend flag true and emits the same message on success. No
        // scheduler is set, so the call runs on the subscribing thread.
        return Single.create((SingleOnSubscribe<IMMessage>) emitter -> NIMClient.getService(MsgService.class)
                .sendMessage(saveToDb, true)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(saveToDb);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable("send message failed, code:" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    public void updateLuckyMoneyMessage(String imUUID, LuckyMoneyInfo luckyMoneyInfo) {
        // Replaces the stored message's local extension with the converted info and writes it
        // back; an unknown uuid does nothing.
        IMMessage queryMessageByUuid = queryMessageByUuid(imUUID);
        if (queryMessageByUuid != null) {
            queryMessageByUuid.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            NIMClient.getService(MsgService.class).updateIMMessage(queryMessageByUuid);
        }
    }

    public Single<Boolean> sendMessage(IMMessage message) {
        // Same as sendMessageSingle, but emits true instead of the message.
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> NIMClient.getService(MsgService.class)
                .sendMessage(message, true)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable("send message failed, code:" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    public void saveMessageToLocal(IMMessage message) {
        // Saves without notifying observers.
        saveMessageToLocal(message, false);
    }

    public void saveMessageToLocal(IMMessage message, boolean notify) {
        // Saves with the message's own time as its sort time.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, notify, message.getTime());
    }

    public void updateMessageToLocal(IMMessage message) {
        // Writes the message's changed fields back to the local store.
        NIMClient.getService(MsgService.class).updateIMMessage(message);
    }

    public void updateErbanSysMsgInfoMessage(String imUUID, ErbanSysMsgInfo erbanSysMsgInfo) {
        // Same pattern as updateLuckyMoneyMessage for a system message info.
        IMMessage queryMessageByUuid = queryMessageByUuid(imUUID);
        if (queryMessageByUuid != null) {
            queryMessageByUuid.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            NIMClient.getService(MsgService.class).updateIMMessage(queryMessageByUuid);
        }
    }

    public void updateErbanSysMsgV2InfoMessage(String imUUID, ErbanSysMsgV2Info erbanSysMsgV2Info) {
        // Same pattern for the second system message info type.
        IMMessage queryMessageByUuid = queryMessageByUuid(imUUID);
        if (queryMessageByUuid != null) {
            queryMessageByUuid.setLocalExtension(ErbanSysMsgV2Info.convertToMap(erbanSysMsgV2Info));
            NIMClient.getService(MsgService.class).updateIMMessage(queryMessageByUuid);
        }
    }

    public Single<ChatRoomMessage> sendTextMsg(long roomUid, String text) {
        // Null, empty or whitespace-only text fails at once without building a message.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return Single.error(new ErrorThrowable("message == null !!!"));
        }
        ChatRoomMessage textChatRoomMsg = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(roomUid), text);

        // local anti-spam check
        if (AntiSpamUtil.checkLocalAntiSpam(textChatRoomMsg)) {
            // A local anti-spam hit posts an AntiSpamEvent and fails with AntiSpamHitException
            // before anything is sent.
            org.greenrobot.eventbus.EventBus.getDefault().post(new AntiSpamEvent());
            return Single.error(new AntiSpamHitException("\u68c0\u6d4b\u5230\u654f\u611f\u8bcd\uff0c\u9700\u8981\u8fc7\u6ee4\uff0c\u4e0d\u80fd\u53d1\u9001"));
        }
        return sendChatRoomMessage(textChatRoomMsg, false);
    }

    public Single<ChatRoomMessage> updateAudiouality(long roomUid) {
        // Broadcasts the current room info with codes 20 and 202. Receivers show it only in rooms
        // with audio quality 2 and otherwise treat it as a room info update.
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 202);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomUid), attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    public Single<ChatRoomMessage> sendChatRoomTipMsg(long uid, int type) {
        // Loads the target's user info, then sends a RoomTipAttachment with first 2 and the given
        // type, naming the current user and the target. It fails when the room, the target or the
        // cached own info is missing. First 2 is one of the first codes dealChatMessage shows.
        return UserModel.get().getUserInfo(uid)
                .flatMap(new io.reactivex.functions.Function<UserInfo, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(UserInfo userInfo) throws Exception {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        UserInfo myUserInfo = UserModel.get().getCacheLoginUserInfo();
                        if (roomInfo != null && userInfo != null && myUserInfo != null) {
                            RoomTipAttachment attachment = new RoomTipAttachment(2, type);
                            attachment.setUid(myUserInfo.getUid());
                            attachment.setNick(myUserInfo.getNick());
                            attachment.setTargetUid(uid);
                            attachment.setTargetNick(userInfo.getNick());
                            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
                            return sendChatRoomMessage(chatRoomMessage, false);
                        } else {
                            return Single.error(new Exception("roomInfo or userInfo or myUserInfo is null !"));
                        }
                    }
                });
    }

    public Single<ChatRoomMessage> kickMemberFromRoomBySdk(long roomUid, long account, String targetNick) {
        // Only announces a kick as an 18/181 message; this call does not remove the target from
        // the room. Receivers publish event 55 and show it unless the target nick is empty.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(18, 181);
        attachment.uid = String.valueOf(account);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomUid), attachment);
        return sendChatRoomMessage(chatRoomMessage, false);

    }

    public Single<ChatRoomMessage> markBlackListBySdk(String roomId, String account, boolean isAdd, String targetNick) {
        // Announces a blacklist as an 18/182 message; receivers publish event 56 and show it
        // unless the target nick is empty.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(18, 182);
        attachment.uid = String.valueOf(account);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }


    public Single<String> markBlackListBySdk(String roomId, String account, boolean isAdd) {
        // Runs the SDK blacklist request synchronously through NIMClient.syncRequest on the io
        // scheduler. An exception, or any code other than 200, becomes an error.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                RequestResult<ChatRoomMember> result = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).
                        markChatRoomBlackList(isAdd, new MemberOption(roomId, account)));
                if (result.exception != null) {
                    e.onError(result.exception);
                } else if (result.code != 200) {
                    e.onError(new Exception("\u9519\u8bef\u7801: " + result.code));
                } else {
                    e.onSuccess("\u9ed1\u540d\u5355\u5904\u7406\u56de\u8c03\u6210\u529f");
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void markBlackListBySdk(String roomId, String account, boolean isAdd, final RequestCallback2<ChatRoomMember> callback) {
        // Callback form of the SDK blacklist call. Failures show a toast and report -1 with the
        // exception message, or the SDK code with an empty message.
        NIMClient.getService(ChatRoomService.class).
                markChatRoomBlackList(isAdd, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onException(Throwable throwable) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        if (callback != null) {
                            callback.onFail(-1, throwable.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        if (callback != null) {
                            callback.onFail(code, "");
                        }
                    }

                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        if (callback != null) {
                            callback.onSuccess(chatRoomMember);
                        }
                    }
                });
    }

    public void markManagerListBySdk(String roomId, final String account, final boolean isAdd,
                                     final RequestCallback2<ChatRoomMember> callback) {
        // Sets the role through the server model rather than the SDK. With a member result, the
        // callback fires first and then the local admin list is updated. A null result passes the
        // second received value to onFail and shows it as a toast.
        AvRoomModel.get().setMemberRole(AccountUtil.toLong(account), RoomRoleOpt.OptManager, isAdd)
                .subscribe(new DontWarnObserver<ChatRoomMember>() {
                    @Override
                    public void accept(ChatRoomMember chatRoomMember, String dxSuid) {
                        super.accept(chatRoomMember, dxSuid);
                        if (chatRoomMember != null) {
                            LogUtil.print("\u64cd\u4f5c" + account + "\u6210\u529f, mark:" + isAdd);
                            if (callback != null) {
                                callback.onSuccess(chatRoomMember);
                            }
                            if (isAdd) {
                                addManagerMember(chatRoomMember);
                            } else {
                                removeManagerMember(chatRoomMember);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(-1, dxSuid);
                            }
                            ToastUtils.show(dxSuid);
                        }
                    }
                });
    }

    public Single<String> kickMemberFromRoomBySdk(long roomId, long account, Map<String, Object> allFieldMap) {
        // Removes the member through the SDK's kickMember for the given room, passing allFieldMap
        // as the notify extension. Success emits a fixed text and errors carry the code.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService().
                        kickMember(String.valueOf(roomId), String.valueOf(account), allFieldMap).
                        setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                e.onSuccess("\u8e22\u4eba\u51fa\u623f\u95f4\u56de\u8c03\u6210\u529f");
                            }

                            @Override
                            public void onFailed(int code) {
                                e.onError(new Exception("\u9519\u8bef\u7801: " + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                e.onError(exception);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Single<ChatRoomMessage> kickMicroBySdkBySAdmin(long targetUid, String targetNick, long roomId) {
        // Announces a super admin kick down mic; only the target's client publishes event 58 on
        // receipt.
        SuperAdminOpAttachment attachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC);
        SaOpInfo opInfo = new SaOpInfo();
        opInfo.setTargetNick(targetNick);
        opInfo.setTargetUid(String.valueOf(targetUid));
        opInfo.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        opInfo.setHandleNick(UserModel.get().getNick());
        attachment.setInfo(opInfo);
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment), false);
    }

    /**
     * Kicks a user down the mic; noble levels that may not be kicked fail with an error.
     */
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long uid, String targetNick, long roomId) {
        // Receivers of 8/82 publish event 4 on the target's client.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 82);
        attachment.uid = String.valueOf(uid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        // The target's seat is looked up and its noble level read from the seat member. When
        // NobleUtil says that level cannot be kicked, the Single fails with an error that starts
        // with the noble name, and nothing is sent. Without a seat the check is skipped.
        int micPosition = AvRoomDataManager.get().getMicPosition(uid);
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (roomQueueInfo != null) {
            String level = (String) NobleUtil.getResource("level", roomQueueInfo.mChatRoomMember);
            String nobleName = NobleUtil.getNobleName(level);
            if (!NobleUtil.canKickMicroOrNot(level)) {
                return Single.error(new Exception(nobleName + "\u4e0d\u80fd\u88ab\u8e22\u4e0b\u9ea6"));
            }
        }
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    public Single<ChatRoomMessage> sendNobleInRoomMsgBySdk(NobleInfo nobleInfo, String nick, long uid) {
        // With no current room it fails at once with ErrorThrowable 50012. The message is built on
        // io. The filter empties the chain when noble info, nick or uid is missing, and toSingle
        // then signals NoSuchElementException.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) e -> {
            NobleAttachment customAttachment = new NobleAttachment(14, 141);
            customAttachment.uid = uid;
            customAttachment.nick = nick;
            customAttachment.nobleInfo = nobleInfo;
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId())
                    , customAttachment);
            e.onSuccess(chatRoomMessage);
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<ChatRoomMessage>() {
                    @Override
                    public boolean test(ChatRoomMessage chatRoomMessage) throws Exception {
                        return nobleInfo != null && !TextUtils.isEmpty(nick) && uid != 0;
                    }
                })
                .toSingle()
                .flatMap(new io.reactivex.functions.Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage chatRoomMessage) throws Exception {
                        return sendChatRoomMessage(chatRoomMessage, false);
                    }
                });
    }

    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo carInfo, long uid, String nick,
                                                      String avatar, String mp4Url, String md5) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) e -> {
            CarAttachment customAttachment = new CarAttachment(15, 159);
            customAttachment.uid = uid;
            customAttachment.nick = nick;
            customAttachment.effect = carInfo.getEffect();
            customAttachment.avatar = avatar;
            customAttachment.mp4Url = mp4Url;
            customAttachment.mp4Key = md5;
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId())
                    , customAttachment);
            e.onSuccess(chatRoomMessage);
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) chatRoomMessage -> carInfo != null && !TextUtils.isEmpty(nick) && uid != 0)
                .toSingle()
                .flatMap((io.reactivex.functions.Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) chatRoomMessage -> sendChatRoomMessage(chatRoomMessage, false));
    }

    public Single<Boolean> updateQueueEx(long roomUid, int micPosition, String extentionStr) {
        // Writes the extension string under the queue key equal to the seat position, passing the
        // trailing boolean as true. Errors carry the code.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService().
                        updateQueueEx(String.valueOf(roomUid), String.valueOf(micPosition), extentionStr, true).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        e.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        e.onError(new Exception("\u9519\u8bef\u7801: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Single<ChatRoomMessage> inviteMicroPhoneBySdk(BaseInfo info, final int pos) {
        // Announces an invite as 8/81 for the given seat. The filter empties the chain, and so
        // signals NoSuchElementException, when the seat is Integer.MIN_VALUE or when a user
        // already on mic would be invited by someone neither owner nor admin.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        final long uid = info.getUid();
        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> e) throws Exception {
                RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 81);
                attachment.uid = String.valueOf(uid);
                attachment.micPosition = pos;
                attachment.handleUid = AuthModel.get().getCurrentUid();
                UserInfo myInfo = UserModel.get().getCacheLoginUserInfo();
                if (myInfo != null) {
                    attachment.handleNick = myInfo.getNick() == null ? "" : myInfo.getNick();
                }
                attachment.targetNick = info.getNick();
                // groupType is set only when non-zero; otherwise the attachment keeps its default.
                if (info.getGroupType() != 0) {
                    attachment.groupType = info.getGroupType();
                }
                ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
                e.onSuccess(chatRoomMessage);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<ChatRoomMessage>() {
                    @Override
                    public boolean test(ChatRoomMessage chatRoomMessage) throws Exception {
                        // only owner or admin may invite a user who is already on mic
                        if (AvRoomDataManager.get().isOnMic(uid) && !AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isRoomAdmin()) {
                            return false;
                        }
                        if (pos == Integer.MIN_VALUE) {
                            return false;
                        }
                        return true;
                    }
                })
                .toSingle()
                .flatMap(new io.reactivex.functions.Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage chatRoomMessage) throws Exception {
                        return sendChatRoomMessage(chatRoomMessage, false);
                    }
                }).doOnSuccess(new Consumer<ChatRoomMessage>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                        // In queuing mic rooms the sender shows its own invite after a successful
                        // send.
                        if (AvRoomDataManager.get().isQueuingMicro()) {
                            addMessages(chatRoomMessage);
                        }
                    }
                });

    }

    public void downMicroPhoneBySdk(final int pos, final RequestCallback2<String> callback) {

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        final String downMicUid = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(pos);
        NIMChatRoomSDK.getChatRoomService()
                .pollQueue(roomInfo.getRoomId() + "", pos + "")
                .setCallback(new RequestCallback<Entry<String, String>>() {
                    @Override
                    public void onSuccess(Entry<String, String> param) {
                        if (callback != null) {
                            callback.onSuccess("\u4e0b\u9ea6\u6210\u529f");
                        }
                        AvRoomModel.get().handleCommonDownMic(pos, downMicUid);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFail(-1, "\u4e0b\u9ea6\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null)
                            callback.onFail(-1, "\u4e0b\u9ea6\u5f02\u5e38:" + exception.getMessage());
                    }
                });
    }

    public Single<String> downMicroPhoneBySdkCode(final int pos) {
        // Single form of the same poll without handleCommonDownMic. It subscribes on the main
        // thread and emits an empty string on success. No current room fails at once.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("empty_roomInfo"));
        }
        return Single.create((SingleOnSubscribe<String>) e -> {
            final String downMicUid = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(pos);
            NIMChatRoomSDK.getChatRoomService()
                    .pollQueue(roomInfo.getRoomId() + "", pos + "")
                    .setCallback(new RequestCallback<Entry<String, String>>() {
                        @Override
                        public void onSuccess(Entry<String, String> param) {
                            LogUtil.print("downMicroPhoneBySdkCode-\u4e0b\u9ea6\u6210\u529f, downMicUid:" + downMicUid);
                            e.onSuccess("");
                        }

                        @Override
                        public void onFailed(int code) {
                            LogUtil.print("\u4e0b\u9ea6\u5931\u8d25, downMicUid:" + downMicUid + ", code:" + code);
                            e.onError(new Throwable("downMic-onFailed, code:" + code));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            e.onError(exception);
                        }
                    });
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public ChatRoomMessage getFirstMessageContent() {
        // Builds a local tip with the same fixed text as tip and content; it is returned, not
        // sent.
        ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage("\u5c01\u9762\u3001\u80cc\u666f\u53ca\u5185\u5bb9\u542b\u4f4e\u4fd7\u3001\u5f15\u5bfc\u3001\u66b4\u9732\u7b49\u90fd\u4f1a\u88ab\u5c4f\u853d\u5904\u7406\uff0c\u6cc4\u9732\u7528\u6237\u9690\u79c1\u3001\u5bfc\u6d41\u7b2c\u4e09\u65b9\u5e73\u53f0\u3001\u6b3a\u8bc8\u7528\u6237\u7b49\u5c06\u88ab\u5c01\u53f7\u5904\u7406\u3002\u8bf7\u73cd\u60dc\u81ea\u5df1\u7684\u623f\u95f4\u54e6\uff01");
        message.setContent("\u5c01\u9762\u3001\u80cc\u666f\u53ca\u5185\u5bb9\u542b\u4f4e\u4fd7\u3001\u5f15\u5bfc\u3001\u66b4\u9732\u7b49\u90fd\u4f1a\u88ab\u5c4f\u853d\u5904\u7406\uff0c\u6cc4\u9732\u7528\u6237\u9690\u79c1\u3001\u5bfc\u6d41\u7b2c\u4e09\u65b9\u5e73\u53f0\u3001\u6b3a\u8bc8\u7528\u6237\u7b49\u5c06\u88ab\u5c01\u53f7\u5904\u7406\u3002\u8bf7\u73cd\u60dc\u81ea\u5df1\u7684\u623f\u95f4\u54e6\uff01");
        return message;
    }

    /**
     * Re-applies the rtc role and mute state for the current user's own mic seat.
     */
    public void handleMyselfRtcStatus() {
        // When isOwnerOnMic does not hold, the role becomes 2 and nothing else changes.
        if (!AvRoomDataManager.get().isOwnerOnMic()) {
            RtcEngineManager.get().setRole(2);
            return;
        }
        SparseArray<RoomQueueInfo> queueMemberInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
        RoomQueueInfo myQueueInfo = AvRoomDataManager.get()
                .getRoomQueueMemberInfoByAccount(AuthModel.get().getCurrentStrUid());
        AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
        if (myQueueInfo == null) {
            return;
        }
        ChatRoomMember myMember = myQueueInfo.mChatRoomMember;
        if (myMember == null) {
            return;
        }
        // Same sweep as upMicroQueue: the user's member is removed from every seat, including
        // their own, and then put back on their own seat, so only that seat holds it.
        int size = queueMemberInfoSparseArray.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                RoomQueueInfo info = queueMemberInfoSparseArray.valueAt(i);
                ChatRoomMember member = info.mChatRoomMember;
                if (member != null && Objects.equals(member.getAccount(), myMember.getAccount())) {
                    info.mChatRoomMember = null;
                }
                RtcEngineManager.get().setRemoteMute(info.mChatRoomMember, false);
            }
        }
        myQueueInfo.mChatRoomMember = myMember;
        RtcEngineManager.get().setRemoteMute(myMember, false);
        if (!AvRoomDataManager.get().isOwnerOnMic()) {
            RtcEngineManager.get().setRole(2);
        }
        // Unlike upMicroQueue, local mute is not set from the seat flag here. Only the role is
        // chosen: 1 for an unmuted seat, 2 for a muted one.
        if (AvRoomDataManager.get().isOwner(myMember.getAccount())) {
            if (!myQueueInfo.mRoomMicInfo.isMicMute()) {
                RtcEngineManager.get().setRole(1);
                if (AvRoomDataManager.get().mIsNeedOpenMic) {
                    RtcEngineManager.get().setMute(true);
                    AvRoomDataManager.get().mIsNeedOpenMic = true;
                }
            } else {
                RtcEngineManager.get().setRole(2);
            }
        }
    }

    public void sendSharingFamilyMessage(int sessionType, String sessionId, FamilyInfo familyInfo) {
        // Deep-copies the family through a Gson round trip and empties its groups, games and
        // members, so the card carries only header data and the caller's object is unchanged. It
        // uses router type 10 with the family id.
        FamilyInfo familyCopy = new Gson().fromJson(new Gson().toJson(familyInfo), FamilyInfo.class);
        familyCopy.setGroups(new ArrayList<>());
        familyCopy.setGames(new ArrayList<>());
        familyCopy.setMembers(new ArrayList<>());
        InAppSharingFamilyInfo sharingInfo = new InAppSharingFamilyInfo();
        UserModel.get().getCacheLoginUserInfo();
        sharingInfo.setInfo(familyCopy);
        sharingInfo.setTitle(String.format("\u6211\u60f3\u9080\u8bf7\u4f60\u52a0\u5165\uff1a%1$s, \u548c\u6211\u4e00\u8d77\u6109\u5feb\u7684\u73a9\u800d~",
                familyCopy.getFamilyName()));
        sharingInfo.setAvatar(familyCopy.getFamilyIcon() != null ? familyCopy.getFamilyIcon() : "");
        sharingInfo.setActionName("\u7acb\u5373\u52a0\u5165");
        sharingInfo.setRouterType(10);
        sharingInfo.setRouterValue(familyCopy.getFamilyId());
        InAppSharingFamilyAttachment attachment = new InAppSharingFamilyAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(sharingInfo);
        sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionType), attachment)).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }

    public void sendSharingMiniWorldMessage(int sessionType, String sessionId, MiniWorldDetailInfo worldInfo) {
        // A null world returns without sending. The title includes the member number only when the
        // user is in the world and member info exists. It uses router type 49 with the world id.
        if (worldInfo == null) {
            return;
        }
        InAppSharingMiniWorldInfo sharingInfo = new InAppSharingMiniWorldInfo();
        sharingInfo.setInfo(worldInfo);
        MiniWorldDetailInfoWithCurrentMember currentMember = worldInfo.getCurrentMember();
        sharingInfo.setTitle(worldInfo.isInWorld() && currentMember != null
                ? "\u4f5c\u4e3a\u201c" + (TextUtils.isEmpty(worldInfo.getName()) ? "" : worldInfo.getName())
                + "\u201d\u7684\u7b2c" + currentMember.getMemberNo()
                + "\u4f4d\u6210\u5458\uff0c\u4e16\u754c\u90a3\u4e48\u5927\uff0c\u6211\u60f3\u5e26\u4f60\u4e00\u8d77\u53bb\u770b\u770b~"
                : "\u4e16\u754c\u90a3\u4e48\u5927\uff0c\u6211\u60f3\u5e26\u4f60\u4e00\u8d77\u53bb\u770b\u770b~");
        sharingInfo.setAvatar(!TextUtils.isEmpty(worldInfo.getIcon()) ? worldInfo.getIcon() : "");
        sharingInfo.setActionName("\u7acb\u5373\u52a0\u5165");
        sharingInfo.setRouterType(49);
        sharingInfo.setRouterValue(String.valueOf(worldInfo.getId()));
        InAppSharingMiniWorldAttachment attachment = new InAppSharingMiniWorldAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(sharingInfo);
        sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionType), attachment)).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }

    public void sendSharingRoomMessage(int sessionType, String sessionId) {
        // Shares the current room with router type 1 and the room's uid as value; with no current
        // room nothing is sent.
        InAppSharingRoomInfo sharingInfo = new InAppSharingRoomInfo();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        UserModel.get().getCacheLoginUserInfo();
        sharingInfo.setInfo(roomInfo);
        sharingInfo.setTitle(String.format("\u6211\u60f3\u9080\u8bf7\u4f60\u8fdb\u5165\uff1a%1$s, \u548c\u6211\u4e00\u8d77\u6109\u5feb\u7684\u73a9\u800d~",
                roomInfo.getTitle()));
        sharingInfo.setAvatar(roomInfo.getAvatar() != null ? roomInfo.getAvatar() : "");
        sharingInfo.setActionName("\u7acb\u5373\u8fdb\u5165");
        sharingInfo.setRouterType(1);
        sharingInfo.setRouterValue(String.valueOf(roomInfo.getUid()));
        InAppSharingRoomAttachment attachment = new InAppSharingRoomAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(sharingInfo);
        sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionType), attachment)).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }

    public void sendSharingTeamMessage(int sessionType, String sessionId, TeamInfo teamInfo) {
        // Uses the sender's own avatar, or an empty one without a cached user, and router type 11
        // with the team id.
        InAppSharingTeamInfo sharingInfo = new InAppSharingTeamInfo();
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        sharingInfo.setInfo(teamInfo);
        sharingInfo.setTitle(String.format("\u6211\u60f3\u9080\u8bf7\u4f60\u52a0\u5165\uff1a%1$s, \u548c\u6211\u4e00\u8d77\u6109\u5feb\u7684\u73a9\u800d~",
                teamInfo.getName()));
        sharingInfo.setAvatar(cacheLoginUserInfo != null ? cacheLoginUserInfo.getAvatar() : "");
        sharingInfo.setActionName("\u7acb\u5373\u52a0\u5165");
        sharingInfo.setRouterType(11);
        sharingInfo.setRouterValue(teamInfo.getId());
        InAppSharingTeamAttachment attachment = new InAppSharingTeamAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(sharingInfo);
        sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionType.get(sessionType), attachment)).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }
}
