/*
 * Carries one room notification: an int code taken from the constants below says what happened,
 * and the payload fields that go with that code are filled in through setters, while the rest keep
 * their defaults. Each setter returns the same object, so a producer builds an event in one
 * chained expression, and a consumer reads getEvent() first and then only the getters that go with
 * that code. Nothing in the class ties a code to its fields or checks that they match, so
 * producers and consumers must agree on which payload goes with which code.
 */
package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.data.SendLoveBean;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.room.auction.bean.AuctionInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

/**
 * A plain mutable holder with only the implicit no-arg constructor, so every field starts at its
 * declared default until a setter changes it.
 */
public class RoomEvent {

    /**
     * The only code used as a default, through the event field; every other code has to be passed
     * to setEvent explicitly.
     */
    public static final int NONE = 0; //无事件

    public static final int ENTER_ROOM = 1;  //进入房间
    public static final int KICK_OUT_ROOM = 2;//被踢出房间

    public static final int RECEIVE_MSG = 3;//消息

    public static final int KICK_DOWN_MIC = 4; //踢下麦
    public static final int INVITE_UP_MIC = 5;//抱上麦
    public static final int DOWN_MIC = 6;//下麦
    public static final int MIC_QUEUE_STATE_CHANGE = 7; //麦位状态改变

    public static final int ADD_BLACK_LIST = 8;//添加黑名单

    public static final int UP_MIC = 9; //上麦

    public static final int ROOM_INFO_UPDATE = 10; //房间信息更新

    public static final int ROOM_MANAGER_ADD = 11; //房间管理员增加

    public static final int ROOM_MANAGER_REMOVE = 12; //房间管理员减少

    public static final int SPEAK_STATE_CHANGE = 13; //rtc说话状态发生改变

    public static final int FOLLOW = 14; //关注

    public static final int UNFOLLOW = 15; //取消关注

    public static final int RECHARGE = 16; //充值成功

    public static final int AUCTION_START = 17; //开始竞拍

    public static final int AUCTION_FINISH = 18; //竞拍结束

    public static final int AUCTION_UPDATE = 19; //竞拍金额更新

    public static final int ROOM_EXIT = 20; //退出房间

    public static final int AUCTION_UPDATE_FAIL = 21; //竞拍金额更新失败

    /**
     * ROOM_MEMBER_IN (22) and ENTER_ROOM (1) carry the same note, as do ROOM_MEMBER_EXIT (23) and
     * ROOM_EXIT (20), yet they are distinct codes, so a consumer can tell each pair apart only by
     * its numeric value.
     */
    public static final int ROOM_MEMBER_IN = 22; //进入房间

    public static final int ROOM_MEMBER_EXIT = 23; //退出房间

    public static final int ROOM_CHAT_RECONNECTION = 24; //重连

    public static final int DOWN_CROWDED_MIC = 25;//拥挤麦位下麦

    public static final int RTC_ENGINE_NETWORK_BAD = 26; //rtc引擎网络不稳定

    public static final int RTC_ENGINE_NETWORK_CLOSE = 27; //rtc引擎网络断开

    /**
     * Values do not follow declaration order: this code and the next are 65 and 66, above
     * BLIND_DATE_SEND_LOVE (64), which is declared last. Check a new code against every value
     * here, not just the last one, or two events could end up sharing a number.
     */
    public static final int RTC_ENGINE_NETWORK_STRONG = 65; //rtc引擎网络较好

    public static final int RTC_ENGINE_NETWORK_NORMAL = 66; //rtc引擎网络良好

    public static final int METHOD_ON_AUDIO_MIXING_FINISHED = 28; //音乐播放完毕回调

    public static final int ON_NOBLE_CAN_USE = 29; //更新了可用的贵族特权

    public static final int ON_NOBLE_MEMBER_IN = 30; //尊贵的用户进入房间

    public static final int ON_OPEN_NOBLE_NOTICE = 31; //开通贵族通知

    public static final int ON_QUEUE_MEMBER_INFO_UPDATE = 32; //用户信息更新

    public static final int CAR_MEMBER_IN = 33; //用户进入(车)

    public static final int RECEIVE_GIFT = 34; //收到礼物

    public static final int RECEIVE_MULTI_GIFT = 35; //收到批量礼物

    public static final int GIFT_OUT_OF_DATE = 36; //礼物过期

    public static final int WALLET_UPDATE = 37; //余额变化

    public static final int MAGIC_OUT_OF_DATE = 38; //魔法过期

    public static final int RECEIVED_SINGLE_MAGIC = 39; //收到单次魔法

    public static final int RECEIVED_ALL_MIC_MAGIC = 40; //收到全麦魔法

    public static final int MONSTER_HUNTING = 41; // 召唤猎人开始动画通知

    public static final int MONSTER_HUNTING_ANIMATION_FINISHED = 42; //猎人动画完毕通知

    public static final int MONSTER_STATUS_CHANGED = 43; //怪物状态变化

    public static final int MONSTER_HUNTING_RESULT = 44; //猎怪结果

    public static final int DRAGON_BAR_START = 45;

    public static final int DRAGON_BAR_END = 46;

    public static final int DRAGON_BAR_SELF_START = 47;

    public static final int DRAGON_BAR_CANCEL = 48;

    public static final int BOX_NOTIFY = 49; //做了任务拿到宝箱，通知开启宝箱

    /**
     * Numbering jumps from 49 to 53; no constant in this class uses 50, 51 or 52.
     */
    public static final int RECEIVE_GIFT_TO_MULTI = 53; //收到送给多人的礼物

    public static final int RADISH_NOT_ENOUGH = 54; //萝卜不足

    public static final int OTHER_KICK_OUT_ROOM = 55; //接口通知其他人被踢出房间

    public static final int OTHER_ADD_BLACK = 56; //接口通知其他用户添加黑名单

    public static final int LEAVE_MODE = 57;

    public static final int KICK_DOWN_MIC_BY_S_ADMIN = 58; //被管理员踢下麦

    public static final int OTHER_KICK_OUT_OR_ADD_BLACK_BY_S_ADMIN = 59; //其他用户被管理员加入黑名单或踢出房间

    public static final int MY_SELF_KICK_OUT_ROOM_BY_S_ADMIN = 60; //自己被管理员踢出房间

    public static final int UN_REAL_NAME = 61; //未实名认证

    public static final int CONSUME_DAY_LIMIT = 62; //日消费限额

    public static final int CONSUME_MONTH_LIMIT = 63; //月消费限额

    public static final int BLIND_DATE_SEND_LOVE = 64; //同城速配发送心动

    /**
     * Starts at NONE (0), so an event built without setEvent reads as "no event" rather than
     * failing.
     */
    private int event = NONE;

    //聊天消息
    private ChatRoomMessage mChatRoomMessage;

    //自定义消息
    private CustomAttachment customAttachment;



    //账号
    private String account;

    //踢房间时的信息
    private ChatRoomKickOutEvent reason;

    //麦位的索引
    private int micPosition = Integer.MIN_VALUE;

    //麦位信息
    public RoomQueueInfo roomQueueInfo;

    private RoomQueueMsgAttachment queueMsgAttachment;

    //座驾
    public CarAttachment mRoomCarMsgAttachment;

    //贵族
    public NobleAttachment mRoomNobleMsgAttachment;

    //麦位的状态
    private int posState = -1;

    //让哪些人开麦
    private List<Integer> micPositionList;

    //房间信息
    private RoomInfo roomInfo;

    //结果
    private boolean success;

    //message
    private String message;

    /**
     * A numeric result kept beside success and message. It starts at 0 and has no sentinel, unlike
     * micPosition and posState, so a code that was never set cannot be told apart from a real 0.
     */
    private int code;


    //拍卖信息
    private AuctionInfo auctionInfo;

    //送礼信息
    private GiftReceiveInfo mGiftReceiveInfo;

    //送礼信息
    private MultiGiftReceiveInfo mMultiGiftReceiveInfo;

    //钱包信息
    private WalletInfo mWalletInfo;

    //魔法信息
    private MagicReceivedInfo mMagicReceivedInfo;

    //魔法信息
    private MultiMagicReceivedInfo mMultiMagicReceivedInfo;

    // 召唤猎人相关信息
    private MonsterStatusAttachment monsterStatusAttachment;

    // 猎怪相关信息
    private MonsterHuntingResultAttachment monsterHuntingResultAttachment;

    // 怪物攻击狼人信息
    private MonsterAttackInfo monsterAttackReceiveInfo;

    //公告礼物信息
    private GiftMultiReceiverInfo giftMultiReceiverInfo;

    /**
     * 同城速配 发送心动
     */
    private SendLoveBean sendLoveBean;

    //猎怪奖励信息
    private AssistantAttachment monsterAwardAttachment;

    /**
     * Returns null until the matching setter runs; the same holds for every object-typed payload
     * here, since none of them is initialised.
     */
    public MonsterStatusAttachment getMonsterStatusAttachment() {
        return monsterStatusAttachment;
    }

    /**
     * Like every setter here it returns this, e.g. new
     * RoomEvent().setEvent(RoomEvent.MONSTER_STATUS_CHANGED).setMonsterStatusAttachment(a).
     * Nothing is ever cleared, so a reused instance keeps payloads from earlier events.
     */
    public RoomEvent setMonsterStatusAttachment(MonsterStatusAttachment monsterStatusAttachment) {
        this.monsterStatusAttachment = monsterStatusAttachment;
        return this;
    }

    public MonsterHuntingResultAttachment getMonsterHuntingResultAttachment() {
        return monsterHuntingResultAttachment;
    }

    public RoomEvent setMonsterHuntingResultAttachment(MonsterHuntingResultAttachment monsterHuntingResultAttachment) {
        this.monsterHuntingResultAttachment = monsterHuntingResultAttachment;
        return this;
    }

    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        return monsterAttackReceiveInfo;
    }

    public RoomEvent setMonsterAttackReceiveInfo(MonsterAttackInfo monsterAttackReceiveInfo) {
        this.monsterAttackReceiveInfo = monsterAttackReceiveInfo;
        return this;
    }

    public WalletInfo getWalletInfo() {
        return mWalletInfo;
    }

    public RoomEvent setWalletInfo(WalletInfo walletInfo) {
        mWalletInfo = walletInfo;
        return this;
    }

    /**
     * Writes the public roomQueueInfo field; there is no getter, so readers access the field
     * directly.
     */
    public RoomEvent setRoomQueueInfo(RoomQueueInfo roomQueueInfo) {
        this.roomQueueInfo = roomQueueInfo;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Defaults to false, so an event that never had its outcome set reads as a failure.
     */
    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * Returns Integer.MIN_VALUE when no position was set, which keeps "unset" apart from any real
     * index, including 0 and negative values. Check for it before using the result as an index.
     */
    public int getMicPosition() {
        return micPosition;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }


    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through this event.
     */
    public RoomEvent setMicPositionList(List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    /**
     * Returns -1 when no state was set.
     */
    public int getPosState() {
        return posState;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public RoomQueueMsgAttachment getQueueMsgAttachment() {
        return queueMsgAttachment;
    }

    public RoomEvent setQueueMsgAttachment(RoomQueueMsgAttachment queueMsgAttachment) {
        this.queueMsgAttachment = queueMsgAttachment;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public CustomAttachment getCustomAttachment() {
        return customAttachment;
    }

    /**
     * The generic attachment slot; the typed attachments in other fields are stored independently,
     * so setting this one leaves them as they were.
     */
    public RoomEvent setCustomAttachment(CustomAttachment customAttachment) {
        this.customAttachment = customAttachment;
        return this;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Accepts any int, including values that match no constant above; there is no range check.
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    /**
     * The kick-out details are null unless set; getReason returns whatever was stored last.
     */
    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }
    /**
     * Returns this like the other setters, so the message can be attached in the same chain as
     * setEvent(RECEIVE_MSG).
     */
    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.mChatRoomMessage = chatRoomMessage;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return mChatRoomMessage;
    }

    public RoomEvent setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Null until set; only the caller decides whether it holds display text or an error.
     */
    public RoomEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public RoomEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public RoomEvent setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
        return this;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return mGiftReceiveInfo;
    }

    /**
     * Single and batch gift payloads live in separate fields, so setting one leaves the other
     * untouched. A consumer must read the field that goes with the event code.
     */
    public RoomEvent setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        mGiftReceiveInfo = giftReceiveInfo;
        return this;
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return mMultiGiftReceiveInfo;
    }

    public RoomEvent setMultiGiftReceiveInfo(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        mMultiGiftReceiveInfo = multiGiftReceiveInfo;
        return this;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return mMagicReceivedInfo;
    }

    /**
     * The single and multi magic payloads are kept apart in the same way as the gift ones; setting
     * one does not reset the other.
     */
    public RoomEvent setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        mMagicReceivedInfo = magicReceivedInfo;
        return this;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return mMultiMagicReceivedInfo;
    }

    public RoomEvent setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        mMultiMagicReceivedInfo = multiMagicReceivedInfo;
        return this;
    }

    /**
     * A third gift-related slot, separate from the two gift payloads above, with its own setter
     * and getter.
     */
    public RoomEvent setGiftMultiReceiverInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        this.giftMultiReceiverInfo = giftMultiReceiverInfo;
        return this;
    }

    public GiftMultiReceiverInfo getGiftMultiReceiverInfo() {
        return giftMultiReceiverInfo;
    }

    public SendLoveBean getSendLoveBean() {
        return sendLoveBean;
    }

    /**
     * Same chaining contract; the bean stays null for every event that never sets it.
     */
    public RoomEvent setSendLoveBean(SendLoveBean sendLoveBean) {
        this.sendLoveBean = sendLoveBean;
        return this;
    }

    public AssistantAttachment getMonsterAwardAttachment() {
        return monsterAwardAttachment;
    }

    /**
     * Held as the general AssistantAttachment type, so callers that need a more specific type have
     * to check it themselves.
     */
    public RoomEvent setMonsterAwardAttachment(
            AssistantAttachment monsterAwardAttachment) {
        this.monsterAwardAttachment = monsterAwardAttachment;
        return this;
    }

    /**
     * Writes the public mRoomCarMsgAttachment field; the class has no getter for it, so consumers
     * read the field directly.
     */
    public RoomEvent setRoomCarMsgAttachment(CarAttachment mRoomCarMsgAttachment ) {
        this.mRoomCarMsgAttachment = mRoomCarMsgAttachment;
        return this;
    }

    /**
     * Writes the public mRoomNobleMsgAttachment field, which likewise has no getter and is read
     * directly.
     */
    public RoomEvent setRoomNobleMsgAttachment(NobleAttachment mRoomNobleMsgAttachment) {
        this.mRoomNobleMsgAttachment = mRoomNobleMsgAttachment;
        return this;
    }
}
