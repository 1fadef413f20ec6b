/*
 * Holds the process-wide state of the chat room the user is in: room info, member lists split by
 * role, the mic-seat map, feature flags and a capped message history. The constructor subscribes
 * to the IM manager's message flows. Each incoming message passes through isBlindBoxMessage, which
 * either lets addChatRoomMessage store and republish it or, for certain gift attachments, rebuilds
 * or re-adds it once gift details are cached. Role and seat queries compare string accounts
 * against mRoomManagerList, the room owner uid and mMicQueueMemberMap. enterRoomSuccess opens a
 * socket.io connection whose events are reposted on the greenrobot bus, and release tears down the
 * socket, RTC channel, room state and history.
 */
package com.dratavan.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.ktv.event.KtvEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RoomModeType;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameInfo;
import com.dratavan.xchat_android_core.super_admin.SuperAdminDataMrg;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.socket.emitter.Emitter;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;


/**
 * 核心层聊天室信息管理
 */
public final class AvRoomDataManager {
    /**
     * Holder idiom: INSTANCE is built when get() first touches this class, so the constructor and
     * its subscriptions run once and lazily.
     */
    private static final class Helper {
        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();
    }

    /**
     * Many methods below reach fields through get() instead of this; both refer to the same
     * object.
     */
    public static AvRoomDataManager get() {
        return Helper.INSTANCE;
    }

    /**
     * room info & member info
     */
    public EnterChatRoomResultData mEnterChatRoomResultData;//聊天室信息
    /**
     * Plain flag with no reader in this class; other code reads and writes it directly.
     */
    public boolean mIsNeedOpenMic = false;                  // 是否打开麦克风
    public RoomInfo mCurrentRoomInfo;
    /**
     * Non-null means the owner is present; isRoomOwnnerOnline reports exactly this, and
     * clearMembers resets it to null.
     */
    public ChatRoomMember mRoomCreateMember;                // 房主队列成员
    /**
     * removeManagerMember downgrades this member's type to NORMAL when the removed admin account
     * is the logged-in user.
     */
    public ChatRoomMember mOwnerMember;
    public List<ChatRoomMember> mRoomManagerList = new ArrayList<>();   // 管理员队列
    public List<ChatRoomMember> mRoomFixedMemberList = new ArrayList<>();  //固定成员队列
    public List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>(); // 所有队列, 包括游客列表
    /**
     * Keys are seat positions and may include -1, which findFreePositionNoOwner skips. A value
     * whose mChatRoomMember is null is an empty seat that keeps its RoomMicInfo.
     */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();     // 麦序队列 key为麦的位置
    public List<ChatRoomMember> mRoomNormalMemberList = new ArrayList<>();    //正常队列，不包含房主，管理员，固定成员，黑名单
    public List<ChatRoomMember> mRoomLimitMemberList = new ArrayList<>(); //黑名单队列
    /**
     * Defaults to true and is never reset by clear(); callers toggle it.
     */
    public boolean mIsNeedGiftEffect = true;//是否需要播放礼物特效
    /**
     * Not filled or read inside this class.
     */
    public SparseArray<Point> mMicPointMap;//麦位的坐标

    /**
     * Not reset by clear(); whoever sets it must clear it.
     */
    public boolean fromWatchwordEnterRoom = false;//是否是口令进房

    /**
     * Reset to false by clear().
     */
    public boolean isMiniRoom;//是否是小房间

    /**
     * Reset to 0 by clear().
     */
    public int pkStatus = 0;

    /**
     * Held for other code; this class never reads it.
     */
    public RoomPartyGameInfo mPartyGameInfo;
    /**
     * Reset to false by clear().
     */
    public boolean gameModel;//是否处于开始玩游戏的阶段

    /**
     * Reset to false by clear(), so each room starts with no recorded headwear change.
     */
    public boolean haveSelfChange = false;//是否在房间内修改过头饰

    /**
     * Cached user profile fields; nothing here reads or clears them.
     */
    public String avatar;
    public String nick;
    public int gender;

    //用socket 更新用户上麦榜单
    private Socket mSocket;

    // 未在麦序上
    public static final int POSITON_NOT_ON_MIC = Integer.MIN_VALUE;

    //当前厅房是否禁止发红包
    public boolean mHideRedPacket;

    /**
     * Stored for other code; clear() leaves it untouched.
     */
    public String rtcToken;//RTC token

    /**
     * volatile because another thread may replace it; readers always see the latest reference, but
     * there is no locking around compound updates.
     */
    public volatile ChatRoomStatusChangeData chatRoomStatusChangeData;

    //流程
    public int procedure = 0;

    //是否开启了恶龙事件
    public boolean haveStartDragon = false;

    //当前房间的恶龙守护者
    public List<Integer> dragons = new ArrayList<>();

    //是否是从导师房进入新房间
    private boolean isFromMentoring;

    /**
     * Only stored and returned through getMasterUid and setMasterUid.
     */
    private long masterUid;

    /**
     * Emptied by clear() when leaving a room.
     */
    public HashMap<String, List<Drawable>> mHeadWearMap = new HashMap<>();

    /**
     * Set through setIsParty and never reset by clear().
     */
    private boolean isParty;//是否是派对房

    /**
     * Holds whatever list setRoomUidList supplies, by reference.
     */
    private List<SimplePartyRoomInfo> roomUidList = new ArrayList<>();

    /**
     * Reset to false by clear().
     */
    public boolean roomNoDestory;

    /**
     * Registered on "connect" in initSocket. It reads mSocket, which initSocket has already
     * assigned before connect() is called.
     */
    private Emitter.Listener onSocketConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("RoomSocket", "socket connect id: " + mSocket.id());
        }
    };

    /**
     * Logs only; no reconnect or state change happens here.
     */
    private Emitter.Listener onSocketDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("RoomSocket", "socket disconnect");
        }
    };

    /**
     * Bound to "connect_error"; a failed connection is logged and otherwise ignored.
     */
    private Emitter.Listener onSocketError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("RoomSocket", "socket error");
        }
    };

    /**
     * Turns the first socket argument into text by string concatenation, so a null payload becomes
     * "null". It wraps the text in a SocketIOEvent named after the socket event and posts it on
     * greenrobot's default bus. Subscribers tell events apart by the event field. At least one
     * argument is expected.
     */
    private Emitter.Listener onHourRankRefresh = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("RoomSocket", "onHourRankRefresh");
            String rankInfo = args[0] + "";
            SocketIOEvent event = new SocketIOEvent();
            event.event = "room_hour_rank_refresh";
            event.data = rankInfo;
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    };

    /**
     * Same relay as onHourRankRefresh, for PK data, with the payload logged before it is posted.
     */
    private Emitter.Listener onPKdata = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String pkInfo = args[0] + "";
            SocketIOEvent event = new SocketIOEvent();
            event.event = "room_pk_data";
            event.data = pkInfo;
            Log.d("RoomSocket", "pkdata: " + pkInfo);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    };

    /**
     * Same relay as onHourRankRefresh, for the daily rank event.
     */
    private Emitter.Listener onDailyRankData = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String data = args[0] + "";
            SocketIOEvent event = new SocketIOEvent();
            event.event = "room_rank_event";
            event.data = data;
            Log.d("RoomSocket", "onDailyRankData: " + data);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    };

    //聊天室消息相关数据
    private static final int MAX_MESSAGE_SIZE = 2000;
    /**
     * LinkedList, so keepSizeUnderLimit's remove(0) is cheap. It is also returned as-is by
     * getChatRoomMessages.
     */
    private List<ChatRoomMessage> chatRoomMessages = new LinkedList<>();
    /**
     * Every message accepted by addChatRoomMessage is pushed here right after it is stored. This
     * field is not reassigned in this class.
     */
    private PublishProcessor<ChatRoomMessage> chatRoomMsgProcessor = PublishProcessor.create();
    /**
     * clear() disposes this when it is non-null.
     */
    private Disposable subscribe;

    //标识是否是组队排麦
    public boolean myIsInQueue = false;

    /**
     * The constructor runs only once through the holder, so the IM subscriptions are made once per
     * process.
     */
    private AvRoomDataManager() {
        observerChatRoomMessage();
    }

    /**
     * 收集消息
     */
    @SuppressLint("CheckResult")
    private void observerChatRoomMessage() {
        // Every chat-room message goes through the gift filter. Null messages are dropped before
        // any lookup.
        IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(message -> {
            if (message == null) return;

            Log.e("GiftRequest", "getChatRoomMsgFlowable-");
            boolean canAdd = isBlindBoxMessage(message);
            Log.e("GiftRequest", "getChatRoomMsgFlowable-canAdd-" + canAdd);

            if (canAdd) {
                addChatRoomMessage(message);
            }
        });

        // Only events with codes 3, 41, 2, 4 or 8 that carry a message are considered. They then
        // go through the same filter as the plain message flow.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> {
                    if (roomEvent != null
                            && (roomEvent.getEvent() == 3
                            || (roomEvent.getEvent() == 41)
                            || (roomEvent.getEvent() == 2)
                            || (roomEvent.getEvent() == 4)
                            || (roomEvent.getEvent() == 8)
                    )) {
                        Log.e("GiftRequest", "getChatRoomEventObservable-" + roomEvent.getEvent());
                        ChatRoomMessage message = roomEvent.getChatRoomMessage();
                        if (message == null) return;

                        boolean canAdd = isBlindBoxMessage(message);
                        Log.e("GiftRequest", "getChatRoomEventObservable-canAdd-" + canAdd);
                        if (canAdd) {
                            addChatRoomMessage(message);
                        }
                    }
                });
        // Runs after both subscriptions. It clears the history and inserts the first-message
        // entry, so the list starts with that entry.
        chatRoomDataRelease();
    }

    //过滤盲盒(爆出美男豪礼，直接不添加，请求列表，保证列表加载好，或者还未加载成功)
    private boolean isBlindBoxMessage(ChatRoomMessage message) {
        boolean canAdd = true;
        if (message.getMsgType() == MsgTypeEnum.custom) {
            // Assumes every custom message carries a CustomAttachment; any other attachment type
            // would throw ClassCastException here.
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            // Only first type 12 with second type 121 or 123 yields multi-receiver info. Any other
            // second type leaves giftInfo null, and the message passes through.
            if (customAttachment.getFirst() == 12) {

                GiftMultiReceiverInfo giftInfo = null;
                if (customAttachment.getSecond() == 121) {
                    giftInfo = ((MultiGiftAttachment) customAttachment).getMultiGiftReceiveInfo();
                } else if (customAttachment.getSecond() == 123) {
                    giftInfo = ((GiftBatchAttachment) customAttachment).getGiftMultiReceiverInfo();

                }

                // Multi-receiver gifts with consume type 4 and target users are never stored
                // directly. canAdd ends false whether the split happens now or after the fetch.
                if (giftInfo != null && giftInfo.getGift().getConsumeType() == 4 && giftInfo.getTargetUsers() != null) {

                    // Becomes true once any receiver's receive-gift info is missing from the local
                    // cache, which defers the split to the fetch callback.
                    boolean needWaitResult = false;

                    for (GiftReceiver giftReceiver : giftInfo.getTargetUsers()) {
                        // Only the first uncached receiver triggers a fetch; the break below stops
                        // further requests. Example: three receivers with the second uncached
                        // cause one request and no synchronous split.
                        if (GiftModel.get().JustGetManHeGiftInfo(giftReceiver.getReceiveGiftId()) == null) {
                            needWaitResult = true;

                            AbsNimLog.e("GiftRequest", "receive-全麦多人-" + giftReceiver.getReceiveGiftId());
                            Log.e("GiftRequest", "receive-全麦多人-" + giftReceiver.getReceiveGiftId());


                            // giftInfo is assigned twice above, so it is not effectively final;
                            // this copy lets the anonymous observer capture it.
                            GiftMultiReceiverInfo finalGiftInfo = giftInfo;
                            // The response payload is ignored. addManHeGiftMessage re-checks
                            // JustGetManHeGiftInfo for each receiver, so receivers still uncached
                            // after the fetch are skipped.
                            GiftModel.get().requestManHeGiftInfos().subscribe(new SingleObserver<ServiceResult<GiftListInfo>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(ServiceResult<GiftListInfo> giftInfo) {
                                    addManHeGiftMessage(finalGiftInfo, message);
                                    AbsNimLog.e("GiftRequest", "receive-全麦多人-success-callback-" + giftReceiver.getReceiveGiftId());
                                }

                                // Only logged; the original message is then never stored or split.
                                @Override
                                public void onError(Throwable e) {
                                    AbsNimLog.e("GiftRequest", "receive-全麦多人-error-callback-" + giftReceiver.getReceiveGiftId() + "-" + e.getLocalizedMessage());
                                }
                            });
                            break;
                        }
                    }

                    // Every receiver was cached, so the split happens synchronously before
                    // returning false.
                    if (!needWaitResult) {
                        addManHeGiftMessage(giftInfo, message);
                    }
                    canAdd = false;
                }

            } else if (customAttachment.getFirst() == 3 && customAttachment.getSecond() == 31) { // 单人全麦
                // A missing receive info, a gift absent from the local catalogue, or a consume
                // type other than 4 leaves canAdd true.
                GiftReceiveInfo giftInfo = ((GiftAttachment) customAttachment).getGiftReceiveInfo();
                if (giftInfo != null) {
                    GiftInfo gift = GiftModel.get().findGiftInfoById(giftInfo.getGiftId());
                    if (gift != null && gift.getConsumeType() == 4) {
                        List<GiftReceiver> giftReceivers = giftInfo.getTargetUsers();
                        if (giftReceivers != null) {
                            for (GiftReceiver giftReceiver : giftReceivers) {
                                // At the first uncached receiver, one fetch is started and the
                                // message is held back (canAdd false). If every receiver is
                                // cached, the loop ends with canAdd still true and the message is
                                // stored as-is.
                                if (GiftModel.get().JustGetManHeGiftInfo(giftReceiver.getReceiveGiftId()) == null) {
                                    AbsNimLog.e("GiftRequest", "receive-单人-" + giftReceiver.getReceiveGiftId());
                                    Log.e("GiftRequest", "receive-单人-" + giftReceiver.getReceiveGiftId());
                                    // Captures the receive-gift id for the callback. It is
                                    // re-checked there before the original message is stored.
                                    int finalReceivedGiftId = giftReceiver.getReceiveGiftId();
                                    GiftModel.get().requestManHeGiftInfos().subscribe(new SingleObserver<ServiceResult<GiftListInfo>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onSuccess(ServiceResult<GiftListInfo> giftInfo) {
                                            // Stores the original message only if the fetch made
                                            // this gift id available; otherwise it is silently
                                            // dropped.
                                            addManHeSingleGiftMessage(message, finalReceivedGiftId);
                                            Log.e("GiftRequest", "receive-单人-callback-success-" + giftReceiver.getReceiveGiftId());
                                            AbsNimLog.e("GiftRequest", "receive-单人-callback-success-" + giftReceiver.getReceiveGiftId());
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("GiftRequest", "receive-单人-callback-error-" + giftReceiver.getReceiveGiftId());
                                            AbsNimLog.e("GiftRequest", "receive-单人-callback-error-" + giftReceiver.getReceiveGiftId());
                                        }
                                    });
                                    canAdd = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Defaults to true, so messages that match none of the branches above are always stored.
        return canAdd;
    }

    //显示美男豪礼(全麦)
    private void addManHeGiftMessage(GiftMultiReceiverInfo giftInfo, ChatRoomMessage message) {
        for (GiftReceiver receiver : giftInfo.getTargetUsers()) {
            GiftAttachment giftAttachment = new GiftAttachment(3, 31);

            GiftReceiveInfo giftReceiveInfo = GiftToolbox.transformToGiftReceiveInfo(giftInfo, receiver);

            if (giftReceiveInfo.getReceiveGiftId() == 0
                    || GiftModel.get().JustGetManHeGiftInfo(giftReceiveInfo.getReceiveGiftId()) == null) {
                continue;
            }

            giftAttachment.setUid(String.valueOf(giftInfo.getUid()));
            giftAttachment.setGiftReceiveInfo(giftReceiveInfo);
            int receivedGiftId = giftReceiveInfo.getGiftId();
            GiftInfo receivedGift = GiftModel.get().findGiftInfoById(receivedGiftId);
            // Prefers the catalogue entry for the gift id. It falls back to the gift embedded in
            // the receive info when the catalogue has none or its URL is empty.
            if (receivedGift == null || TextUtils.isEmpty(receivedGift.getGiftUrl())) {
                receivedGift = giftReceiveInfo.getGift();
            }
            giftReceiveInfo.setGift(receivedGift);

            ChatRoomMessage manHe = ChatRoomMessageBuilder.createChatRoomCustomMessage(message.getSessionId(), giftAttachment);
            // Copies the source message's local extension only when the new message has none of
            // its own.
            if (manHe.getLocalExtension() == null) {
                manHe.setLocalExtension(message.getLocalExtension());
            }
            IMNetEaseManager.get().addMessagesImmediately(manHe);
        }
    }

    //显示美男豪礼(单人)
    private void addManHeSingleGiftMessage(ChatRoomMessage message, int giftId) {

        if (GiftModel.get().JustGetManHeGiftInfo(giftId) != null) {
            addChatRoomMessage(message);
        }
    }


    /**
     * 添加消息
     */
    private void addChatRoomMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        // Only notification messages are inspected; their attachment is cast to
        // NotificationAttachment.
        if (message.getMsgType() == MsgTypeEnum.notification) {
            //如果是超管进入房间
            NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
            if (attachment != null) {
                if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                    if (SuperAdminUtil.isSuperAdmin(message)) {
                        return;
                    }
                }
            }
        }
        chatRoomMessages.add(message);
        if (chatRoomMsgProcessor != null) {
            chatRoomMsgProcessor.onNext(message);
        }
        // Runs after publishing, so subscribers always see the new message. Only the oldest
        // entries are trimmed.
        keepSizeUnderLimit();
    }

    /**
     * 控制数量不超过2000
     */
    private void keepSizeUnderLimit() {
        // Removes from the head until the size fits. Example: at 2000 entries, one add makes 2001,
        // and one removal brings it back to 2000.
        while (chatRoomMessages.size() > MAX_MESSAGE_SIZE) {
            chatRoomMessages.remove(0);
        }
    }

    /**
     * Returns the live list, not a copy. Callers see later adds, trims and clears, and any change
     * they make alters the history.
     */
    public List<ChatRoomMessage> getChatRoomMessages() {
        return chatRoomMessages;
    }

    /**
     * Subscribers get messages only from the moment they subscribe; nothing is replayed.
     */
    public PublishProcessor<ChatRoomMessage> getChatRoomMsgProcessor() {
        return chatRoomMsgProcessor;
    }

    /**
     * 检查该用户是否在房中
     * uid 用户uid
     */
    public Single<ChatRoomMember> checkMemberInRoomById(long uid) {
        return Single.create((SingleOnSubscribe<ChatRoomMember>) emitter -> {
            List<String> accounts = new ArrayList<>();
            accounts.add(String.valueOf(uid));
            NIMChatRoomSDK.getChatRoomService()
                    .fetchRoomMembersByIds(String.valueOf(getRoomId()), accounts)
                    .setCallback(new MemberFetchCallback(this, uid, emitter));
        });
    }

    /**
     * Returns 0 when no room is loaded, so callers cannot tell "no room" apart from room id 0.
     */
    public long getRoomId() {//获取网易的聊天室ID
        return mCurrentRoomInfo == null ? 0 : mCurrentRoomInfo.getRoomId();
    }

    /**
     * 获取当前房间拥有者uid
     */
    public long getRoomUid() {
        // Returns 0 when no room is loaded.
        return mCurrentRoomInfo == null ? 0 : mCurrentRoomInfo.getUid();
    }

    /**
     * 是否在麦上
     */
    public boolean isOnMic(long micUid) {
        // Converts to a string and compares against seat member accounts.
        return isOnMic(String.valueOf(micUid));
    }

    /**
     * Scans every seat in key order and skips null entries. A seat without a member never matches.
     */
    public boolean isOnMic(String account) {
        int count = mMicQueueMemberMap.size();
        for (int i = 0; i < count; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo == null)
                continue;
            ChatRoomMember member = queueInfo.mChatRoomMember;
            if (member != null && Objects.equals(member.getAccount(), account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否自己
     */
    public boolean isOwner(long uid) {
        // Compares with the logged-in uid, not the room owner; isRoomOwner is the check for the
        // owner.
        return uid == AuthModel.get().getCurrentUid();
    }

    /**
     * 是否为访客
     */
    public boolean isGuess() {
        // True when the logged-in user is neither in mRoomManagerList nor the room owner.
        return !isRoomAdmin() && !isRoomOwner();
    }

    /**
     * 是否为访客
     */
    public boolean isGuess(String account) {
        // Same test as isGuess(), applied to any account string.
        return !isRoomAdmin(account) && !isRoomOwner(account);
    }

    /**
     * 是否为理事
     */
    public boolean isRoomAdmin(long uid) {
        // Non-positive uids return false without scanning the list.
        return uid > 0 && isRoomAdmin(String.valueOf(uid));
    }

    /**
     * Exact string match on the account; an empty or null list returns false.
     */
    public boolean isRoomAdmin(String account) {
        if (CollectionUtils.isEmpty(mRoomManagerList)) {
            return false;
        }

        for (ChatRoomMember member : mRoomManagerList) {
            if (Objects.equals(member.getAccount(), account)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否为房管
     */
    public boolean isRoomManager(String uid) {
        // The union of the admin list and the room owner.
        return isRoomAdmin(uid) || isRoomOwner(uid);
    }

    public boolean hasDragonGame() {
        // Reads through the singleton, which is this same instance.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return false;
        }
        return roomInfo.hasDragonGame;
    }

    /**
     * Converts the uid to a string and checks admin or owner membership.
     */
    public boolean isRoomManager(long uid) {
        return isRoomManager(String.valueOf(uid));
    }

    /**
     * Numeric comparison; false when no room is loaded.
     */
    public boolean isRoomOwner(long uid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == uid;
    }

    /**
     * String form of isOwner(long); a null account never matches.
     */
    public boolean isOwner(String account) {
        return Objects.equals(account, String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * String comparison against the owner uid's decimal form.
     */
    public boolean isRoomOwner(String account) {
        return mCurrentRoomInfo != null && Objects.equals(String.valueOf(mCurrentRoomInfo.getUid()), account);
    }

    /**
     * Looks up the logged-in user's account in the admin list.
     */
    public boolean isRoomAdmin() {
        return isRoomAdmin(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * Admin or owner check for the logged-in user.
     */
    public boolean isRoomManager() {
        return isRoomManager(AuthModel.get().getCurrentUid());
    }

    /**
     * Numeric check that the logged-in user owns the current room.
     */
    public boolean isRoomOwner() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == AuthModel.get().getCurrentUid();
    }

    /**
     * Same result as isRoomManager() with no argument.
     */
    public boolean isManager() {
        return isRoomAdmin() || isRoomOwner();
    }

    /**
     * Checks whether the logged-in user holds any seat.
     */
    public boolean isOwnerOnMic() {
        return isOnMic(AuthModel.get().getCurrentUid());
    }

    /**
     * Returns the first match in the all-member list, or null when there is none or the list is
     * empty.
     */
    public ChatRoomMember getChatRoomMember(String account) {
        if (!CollectionUtils.isEmpty(mRoomAllMemberList)) {
            for (ChatRoomMember roomMember : mRoomAllMemberList) {
                if (Objects.equals(roomMember.getAccount(), account)) {
                    return roomMember;
                }
            }

        }
        return null;
    }

    /**
     * Only a close-screen flag equal to 1 counts; no room means false.
     */
    public boolean closeScreenBySAdmin() {
        if (mCurrentRoomInfo != null) {
            return mCurrentRoomInfo.getCloseScreenFlag() == 1;
        }
        return false;
    }

    //=======================麦位===============================

    /**
     * @param position 麦位position
     * @param newMic   麦位数据
     */
    public void addRoomQueueInfo(String position, RoomQueueInfo newMic) {
        if (newMic == null || newMic.mChatRoomMember == null)
            return;
        Integer key = Integer.valueOf(position);
        int count = get().mMicQueueMemberMap.size();
        for (int i = 0; i < count; i++) {
            RoomQueueInfo queueInfo = get().mMicQueueMemberMap.valueAt(i);
            //同一个人不能在多个位置，清除原始位置数据
            if (queueInfo != null && queueInfo.mChatRoomMember != null
                    && Objects.equals(queueInfo.mChatRoomMember.getAccount(), newMic.mChatRoomMember.getAccount())) {

                if(queueInfo.giftValueData!=null){
                    queueInfo.giftValueData.removeObserver();
                }

                Log.i("remove roomMember",queueInfo.mChatRoomMember.getAccount()+" "+queueInfo.mChatRoomMember.getNick());

                // put on a key already present replaces the value in place, so the count and
                // indexes used by the loop stay valid.
                mMicQueueMemberMap.put(get().mMicQueueMemberMap.keyAt(i), new RoomQueueInfo(queueInfo.mRoomMicInfo, null));
            }
        }
        //更新至最新位置上
        mMicQueueMemberMap.put(key, newMic);
    }

    /**
     * 查询麦位是否禁麦
     */
    public boolean queryMicLockByPosition(int position) {
        // A missing seat, or a seat without mic info, is reported as locked.
        RoomQueueInfo queueInfo = getRoomQueueMemberInfoByMicPosition(position);
        if (queueInfo == null) {
            return true;
        }
        RoomMicInfo roomMicInfo = queueInfo.mRoomMicInfo;
        if (roomMicInfo == null) {
            return true;
        }
        return roomMicInfo.isMicLock();
    }

    /**
     * 通过麦位获取麦上所有信息
     */
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int position) {
        // Compares the position with the number of entries, not with the keys. Example: with 9
        // entries, position 9 returns null without any lookup.
        if (position >= mMicQueueMemberMap.size()) {
            return null;
        }
        return mMicQueueMemberMap.get(position);
    }

    /**
     * 通过麦位获取队列成员信息
     */
    public ChatRoomMember getRoomQueueMemberByMicPosition(int position) {
        // Null when the seat is absent or empty.
        RoomQueueInfo roomQueueInfo = getRoomQueueMemberInfoByMicPosition(position);
        ChatRoomMember chatRoomMember = null;
        if (roomQueueInfo != null) {
            chatRoomMember = roomQueueInfo.mChatRoomMember;
        }
        return chatRoomMember;
    }

    /**
     * 通过麦位获取队列成员uid
     */
    public String getRoomQueueMemberUidByMicPosition(int position) {
        // Returns the account string of the seat's member, or null.
        ChatRoomMember roomQueueMember = this.getRoomQueueMemberByMicPosition(position);
        return roomQueueMember != null ? roomQueueMember.getAccount() : null;
    }

    /**
     * First seat whose member has this account. An empty account returns null without scanning.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        if (TextUtils.isEmpty(account)) return null;
        if (mMicQueueMemberMap == null) return null;
        int count = mMicQueueMemberMap.size();
        for (int i = 0; i < count; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            ChatRoomMember member = queueInfo.mChatRoomMember;
            if (member != null && Objects.equals(member.getAccount(), account)) {
                return queueInfo;
            }
        }

        return null;
    }

    /**
     * Same scan as getRoomQueueMemberInfoByAccount, reduced to a boolean.
     */
    public boolean checkIsOnMicByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (mMicQueueMemberMap == null) {
            return false;
        }
        int count = mMicQueueMemberMap.size();
        for (int i = 0; i < count; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            ChatRoomMember member = queueInfo.mChatRoomMember;
            if (member != null && Objects.equals(member.getAccount(), account)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 查找第一个空闲麦位
     */
    public int findFreePosition() {
        if (mMicQueueMemberMap != null) {
            int count = mMicQueueMemberMap.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    ChatRoomMember roomMember = mMicQueueMemberMap.valueAt(i).mChatRoomMember;
                    if (roomMember == null) {
                        return key;
                    }
                }
            }
        }

        return POSITON_NOT_ON_MIC;
    }

    /**
     * 查找除-1号麦外第一个未锁的空闲麦位
     */
    public int findFreePositionNoOwner() {
        if (mMicQueueMemberMap != null) {
            int count = mMicQueueMemberMap.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    if (key != -1) {
                        RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
                        ChatRoomMember roomMember = roomQueueInfo.mChatRoomMember;
                        if (roomMember == null && !roomQueueInfo.mRoomMicInfo.isMicLock()) {
                            return key;
                        }
                    }
                }
            }
        }
        return POSITON_NOT_ON_MIC;
    }

    /**
     * 0 when no room is loaded.
     */
    public int getCurrProcedure() {
        if (mCurrentRoomInfo != null) {
            return mCurrentRoomInfo.getProcedure();
        } else {
            return 0;
        }
    }

    /**
     * 0 when no room or no room game is set.
     */
    public int getGameStatus() {
        if (mCurrentRoomInfo != null) {
            GameInfo roomGame = mCurrentRoomInfo.roomGame;
            if (roomGame != null) {
                return roomGame.status;
            }
        }
        return 0;
    }

    /**
     * 获取老板麦的位置
     */
    public int getBossMicPosition() {
        // Falls back to seat 7 when no room info is loaded.
        if (mCurrentRoomInfo != null) {
            return mCurrentRoomInfo.getBossMic();
        } else {
            return 7;
        }
    }


    /**
     * 当前 uid 麦位 如果等于-1 表示是离开模式下的房主
     */
    public int getMicPosition(long uid) {
        // 离开模式时的特殊处理
        if (get().isLeaveMode() && get().isRoomOwner(uid)) {
            return -1;
        }

        int count = mMicQueueMemberMap.size();
        for (int i = 0; i < count; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo == null)
                continue;
            ChatRoomMember member = queueInfo.mChatRoomMember;
            if (member != null && Objects.equals(member.getAccount(), String.valueOf(uid))) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }

        return POSITON_NOT_ON_MIC;
    }

    public int getMicPosition(String account) {
        // Long.parseLong throws on a null or non-numeric account.
        return getMicPosition(Long.parseLong(account));
    }

    /**
     * 当前房间是否处于离开模式
     */
    public boolean isLeaveMode() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isLeaveMode();
    }

    /**
     * Only permit values 1 and 3 count.
     */
    public boolean isPermitRoom() {
        return mCurrentRoomInfo != null && (mCurrentRoomInfo.getIsPermitRoom() == 1
                || mCurrentRoomInfo.getIsPermitRoom() == 3);
    }

    /**
     * 当前房间是否为ktv，目前总是返回false
     */
    public boolean isOpenKTV() {
        // Because this is constant, the KTV-guarded calls to notifyManagerChange below never run.
        return false;
    }

    /**
     * 当前房间是否为cp
     */
    public boolean isCpRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 5;
    }

    public boolean isBlindDateRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 7;
    }

    /**
     * 当前是否为cp锁
     */
    public boolean isCpRoomLock() {
        // Requires a cp room with a non-empty limit type.
        return mCurrentRoomInfo == null ? false : isCpRoom() && !TextUtils.isEmpty(mCurrentRoomInfo.getLimitType());
    }

    /**
     * 当前房间是否为派对厅
     */
    public boolean isHomePartyRoom() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 3;
    }

    /**
     * 当前房间是否属于PK模式
     */
    @Deprecated
    public boolean isOpenPKMode() {
        // Compares the room mode type with OPEN_PK_MODE.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getRoomModeType() == RoomModeType.OPEN_PK_MODE.intValue();
    }

    /**
     * 当前房间是否开启房间PK
     */
    public boolean isOpenRoomPK() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isOpenRoomPk();
    }

    /**
     * 当前房间是否开启纯净模式或关闭宝箱
     */
    public boolean isOpenPureMode() {
        // Either the pure-mode flag or the close-box flag is enough.
        if (mCurrentRoomInfo == null) return false;
        return mCurrentRoomInfo.isPureMode() || mCurrentRoomInfo.isCloseBox();
    }

    /**
     * 是否打开游戏
     */
    public boolean isOpenGame() {
        // False when no room is loaded.
        RoomInfo info = get().mCurrentRoomInfo;
        if (info == null) return false;
        return info.isOpenGame;
    }

    public boolean isCloseScreen() {
        RoomInfo info = get().mCurrentRoomInfo;
        if (info == null) return false;
        return info.isCloseScreen();
    }

    /**
     * 当前房间是否属于开麦模式
     */
    public boolean isQueuingMicro() {
        // Same test as isRoomInQueuingMicMode applied to the current room.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getRoomModeType() == RoomModeType.OPEN_MICRO_MODE.intValue();
    }

    /**
     * 房间是否处于开麦模式
     */
    public boolean isRoomInQueuingMicMode(RoomInfo info) {
        if (info == null) {
            return false;
        }
        return info.getRoomModeType() == RoomModeType.OPEN_MICRO_MODE.intValue();
    }

    /**
     * 当前房间是否加锁
     */
    public boolean isRoomLock() {
        // A non-empty room password means the room is locked.
        return mCurrentRoomInfo != null && !TextUtils.isEmpty(mCurrentRoomInfo.getRoomPwd());
    }

    /**
     * 当前房间是否隐藏
     */
    public boolean isHideRoom() {
        // Only hide flag 1 counts as hidden.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getHideFlag() == 1;
    }

    /**
     * 首次进入房间或从一个房间跳转到另一个房间
     */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long uid) {
        // Compares owner uids. It is true before any room is loaded and when the target room has a
        // different owner.
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != uid;
    }

    /**
     * 看房主是不是在房间里
     */
    public boolean isRoomOwnnerOnline() {
        // Reports whether the owner's member record has been set.
        return get().mRoomCreateMember != null;
    }

    /**
     * Empties every seat in place but keeps the entries and their mic info, so lock states
     * survive. It assumes no null values.
     */
    public void resetMicMembers() {
        int count = mMicQueueMemberMap.size();
        for (int i = 0; i < count; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo.mChatRoomMember != null) {
                queueInfo.mChatRoomMember = null;
            }
        }
    }

    /**
     * 房间内是否显示礼物值
     */
    public boolean isShowGiftValue() {
        // Cp rooms and KTV are excluded before the room's own flag is consulted.
        if (AvRoomDataManager.get().isCpRoom()) {
            return false;
        }
        if (AvRoomDataManager.get().isOpenKTV()) {
            return false;
        }
        if (mCurrentRoomInfo == null) {
            return false;
        }

        return mCurrentRoomInfo.isShowGiftValue();
    }

    /**
     * Resets room-scoped state and empties the seat map, so seat lookups return null afterwards.
     * It leaves the message history and the socket alone; release() handles those.
     */
    public void clear() {
        clearMembers();

        if (mEnterChatRoomResultData != null) {
            mEnterChatRoomResultData = null;
        }

        if (mCurrentRoomInfo != null) {
            mCurrentRoomInfo = null;
        }

        if (subscribe != null) {
            subscribe.dispose();
        }

        gameModel = false;
        haveSelfChange = false;
        GiftValueMrg.get().clearObsever();
        mMicQueueMemberMap.clear();
        mHeadWearMap.clear();
        haveStartDragon = false;
        myIsInQueue = false;
        roomNoDestory = false;
        SuperAdminDataMrg.get().clearData();
        isMiniRoom = false;
        pkStatus = 0;
    }

    /**
     * Drops the owner references and empties all five member lists. The list objects themselves
     * are reused.
     */
    public void clearMembers() {
        if (mOwnerMember != null) {
            mOwnerMember = null;
        }
        if (mRoomCreateMember != null) {
            mRoomCreateMember = null;
        }

        mRoomAllMemberList.clear();
        mRoomFixedMemberList.clear();
        mRoomManagerList.clear();
        mRoomLimitMemberList.clear();

        mRoomNormalMemberList.clear();
    }

    /**
     * containsAdminMember is checked first, and addManagerMember de-duplicates again.
     */
    public void addAdminMember(ChatRoomMember mMember) {
        if (mMember != null) {
            if (!containsAdminMember(mMember.getAccount())) {
                AvRoomDataManager.get().addManagerMember(mMember);
            }
        }
    }

    public boolean containsAdminMember(String account) {
        for (ChatRoomMember mMember : mRoomManagerList) {
            // String.valueOf on a String returns it unchanged, or "null" when it is null.
            if (Objects.equals(mMember.getAccount(), String.valueOf(account))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the member once per account. Entries that are null or have an empty account are
     * ignored while checking for duplicates. The KTV notification fires only when the added member
     * is the logged-in user.
     */
    public void addManagerMember(ChatRoomMember roomMember) {
        if (roomMember == null) {
            return;
        }

        // Recreates the list if another caller set the public field to null.
        if (mRoomManagerList == null) {
            mRoomManagerList = new ArrayList<>();
        }

        boolean canAdd = true;
        for (ChatRoomMember member : mRoomManagerList) {
            if (member == null || TextUtils.isEmpty(member.getAccount())) {
                continue;
            }

            if (member.getAccount().equals(roomMember.getAccount())) {
                canAdd = false;
                break;
            }
        }

        if (canAdd) {
            mRoomManagerList.add(roomMember);
        }

        if (AvRoomDataManager.get().isOwner(roomMember.getAccount())) {
            if (AvRoomDataManager.get().isOpenKTV()) {
                notifyManagerChange();
            }
        }
    }

    private void notifyManagerChange() {
        EventBus.get().post(KtvEvent.newInstance(KtvEvent.ROOM_USER_MANAGER_STATUS, null));
    }

    /**
     * Package-private. It removes only the first entry with this account. If the account is the
     * logged-in user, mOwnerMember is downgraded to NORMAL.
     */
    void removeManagerMember(String account) {
        if (CollectionUtils.isEmpty(mRoomManagerList) || TextUtils.isEmpty(account)) {
            return;
        }
        ListIterator<ChatRoomMember> iterator = mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            ChatRoomMember roomMember = iterator.next();
            if (Objects.equals(roomMember.getAccount(), account)) {
                iterator.remove();
                break;
            }
        }

        if (AvRoomDataManager.get().isOwner(account)) {
            if (mOwnerMember != null) {
                mOwnerMember.setMemberType(MemberType.NORMAL);
                if (AvRoomDataManager.get().isOpenKTV()) {
                    notifyManagerChange();
                }
            }
        }
    }

    /**
     * Removes every entry with this account. The iterator's remove avoids
     * ConcurrentModificationException.
     */
    public void removeChatRoomMember(String account) {
        if (!CollectionUtils.isEmpty(mRoomAllMemberList)) {
            Iterator<ChatRoomMember> iterator = mRoomAllMemberList.iterator();
            while (iterator.hasNext()) {
                ChatRoomMember roomMember = iterator.next();
                if (Objects.equals(roomMember.getAccount(), account)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Assigns the same map instance to every matching member.
     */
    public void updateChatRoomMemberExt(String account, Map<String, Object> extension) {
        if (!CollectionUtils.isEmpty(mRoomAllMemberList)) {
            for (ChatRoomMember roomMember : mRoomAllMemberList) {
                if (Objects.equals(roomMember.getAccount(), account)) {
                    roomMember.setExtension(extension);
                }
            }
        }
    }

    /**
     * 更新队列中的用户情况
     */

    public void updateQueueChatRoomMemberExtension(String account, Map<String, Object> extension) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        int count = mMicQueueMemberMap.size();
        for (int i = 0; i < count; i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo queueInfo = mMicQueueMemberMap.get(key);
            if (queueInfo != null && queueInfo.mChatRoomMember != null &&
                    account.equals(queueInfo.mChatRoomMember.getAccount())) {
                queueInfo.mChatRoomMember.setExtension(extension);
            }
        }
    }

    /**
     * Ignored when the member, its extension or its account is missing. Otherwise it copies the
     * extension map reference onto matching seat members.
     */
    public void updateQueueChatRoomMemberExtension(ChatRoomMember chatRoomMember) {
        int count = mMicQueueMemberMap.size();
        if (chatRoomMember == null || chatRoomMember.getExtension() == null || TextUtils.isEmpty(chatRoomMember.getAccount())) {
            return;
        }
        for (int i = 0; i < count; i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo queueInfo = mMicQueueMemberMap.get(key);
            if (queueInfo != null && queueInfo.mChatRoomMember != null &&
                    chatRoomMember.getAccount().equals(queueInfo.mChatRoomMember.getAccount())) {
                queueInfo.mChatRoomMember.setExtension(chatRoomMember.getExtension());
            }
        }

    }

    /**
     * Order: close the socket, clear game state, leave the RTC channel, reset room state, reseed
     * the message history, then drop the IM manager's cached seat info.
     */
    public void release() {
        releaseSocket();
        GameModel.get().clear();
        RtcEngineManager.get().leaveChannel();
        clear();
        chatRoomDataRelease();
        IMNetEaseManager.get().mCacheRoomQueueInfo = null;
    }

    private void chatRoomDataRelease() {
        chatRoomDataRelease(true);
    }

    /**
     * With false, the history is left empty instead of starting with the first-message entry.
     */
    public void chatRoomDataRelease(boolean addFirstMessage) {
        chatRoomMessages.clear();
        if (addFirstMessage)
            chatRoomMessages.add(IMNetEaseManager.get().getFirstMessageContent());
    }

    /**
     * Chooses the base URL from the current environment. A non-empty "app.socket" system property
     * overrides it.
     */
    private void initSocket() {
        String url;
        if (Env.getCurrentEnv() == Env.EnvType.Staging) {
            url = "https://beta.service.example:8090";
        } else if (Env.getCurrentEnv() == Env.EnvType.Release) {
            url = "https://service.example:8090";
        } else {
            url = "https://beta.service.example";
        }
        // -Dapp.socket=http://127.0.0.1:PORT points the room socket at a server on this machine.
        String socketServer = System.getProperty("app.socket");
        if (!TextUtils.isEmpty(socketServer)) {
            url = socketServer;
        }
        // Builds a connection only when none exists, so later calls keep the existing socket and
        // its query until releaseSocket runs. Listeners are registered before connect(), so the
        // connect event is caught. If IO.socket throws, the stack trace is printed and mSocket
        // stays null.
        if (mSocket == null) {
            try {
                // The uid, ticket and room owner uid are read once here and fixed into the
                // connection query.
                String params = "uid=" + AuthModel.get().getCurrentUid() + "&ticket=" + AuthModel.get().getTicket() + "&roomUid=" + AvRoomDataManager.get().getRoomUid();
                mSocket = io.socket.client.IO.socket(url + "?" + params);
                mSocket.on("connect", onSocketConnect);
                mSocket.on("disconnect", onSocketDisconnect);
                mSocket.on("connect_error", onSocketError);
                mSocket.on("room_hour_rank_refresh", onHourRankRefresh);
                mSocket.on("room_pk_data", onPKdata);
                mSocket.on("room_rank_event", onDailyRankData);
                mSocket.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void enterRoomSuccess() {
        initSocket();
    }

    /**
     * Disconnects, removes all listeners with off(), then nulls the field so the next initSocket
     * builds a fresh connection.
     */
    private void releaseSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off();
            mSocket = null;
        }
    }

    public long getMasterUid() {
        return masterUid;
    }

    public void setMasterUid(long masterUid) {
        this.masterUid = masterUid;
    }

    public boolean hasKTVPriv() {
        // False when no room is loaded.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.hasKTVPriv;
    }

    public boolean isCloseRoomRedPacket() {
        RoomInfo info = get().mCurrentRoomInfo;
        // False when no room is loaded.
        if (info == null) return false;
        return info.isCloseRedPacket();
    }

    public boolean isFromMentoring() {
        return isFromMentoring;
    }

    public void setFromMentoring(boolean fromMentoring) {
        isFromMentoring = fromMentoring;
    }

    public boolean isParty() {
        return isParty;
    }

    public void setIsParty(boolean isParty) {
        this.isParty = isParty;
    }

    public List<SimplePartyRoomInfo> getRoomUidList() {
        return roomUidList;
    }

    /**
     * Keeps the caller's list by reference; getRoomUidList returns that same object.
     */
    public void setRoomUidList(List<SimplePartyRoomInfo> roomUidList) {
        this.roomUidList = roomUidList;
    }
}
