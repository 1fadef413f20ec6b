/*
 * Base for the app's custom NetEase IM message attachments. Each instance carries two integer type
 * codes, a header code in first and a sub code in second, plus an optional fastjson payload.
 * Subclasses override packData to build the payload and parseData to read it back. toJson calls
 * packData, caches the result in data, and hands first, second and the payload to
 * CustomAttachParser.packData for the wire string; fromJson forwards a non-null object to
 * parseData. Most sub codes below are their header code followed by one more digit, for example
 * header 48 and sub 481.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dratavan.xchat_android_core.noble.NobleInfo;

/**
 * 自定义消息基类
 */

public class CustomAttachment implements MsgAttachment {
    //额外信息
    protected JSONObject data;
    /**
     * Header (大Type) code, such as CUSTOM_MESS_HEAD_NOBLE = 14; toJson writes it out unchanged
     * next to second.
     */
    protected int first;
    /**
     * Sub (小Type) code that refines first. Following the pattern of the constants, it usually
     * begins with the digits of first, so with first = 14 the room welcome sub code is 141.
     */
    protected int second;
    /**
     * Noble info for the message. In this class only toString reads it and nothing assigns it, so
     * it stays null unless a subclass or caller sets the protected field.
     */
    protected NobleInfo mNobleInfo;

    /**
     * 房间内展示类消息
     **/
    /*****************************Type info*****************************/
    /**
     * 头部消息
     **/
    public static final int CUSTOM_MSG_HEADER_TYPE_AUCTION = 1;//拍卖信息
    public static final int CUSTOM_MSG_HEADER_TYPE_ROOM_TIP = 2;//房间提示
    public static final int CUSTOM_MSG_HEADER_TYPE_GIFT = 3;//礼物
    public static final int CUSTOM_MSG_HEADER_TYPE_ACCOUNT = 5;//帐号信息
    public static final int CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI = 6;//开播通知
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE = 8;//排队消息
    public static final int CUSTOM_MSG_HEADER_TYPE_FACE = 9;//发送表情
    public static final int CUSTOM_MSG_HEADER_TYPE_NOTICE = 10;//控制台的通知
    public static final int CUSTOM_MSG_HEADER_TYPE_PACKET = 11;//红包
    public static final int CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT = 12;//批量发送礼物
    public static final int CUSTOM_MSG_HEADER_TYPE_LOTTERY = 13;//抽奖
    public static final int CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING = 17;//怪物来袭
    public static final int CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC = 16;//发送魔法表情
    public static final int CUSTOM_MSG_HEADER_TYPE_KICK_MIC = 18;//踢下麦
    /**
     * Although grouped with the headers, 144 has the same shape as the noble sub codes under
     * CUSTOM_MESS_HEAD_NOBLE: header 14 plus one digit, next to 143 and 145.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_NOBLE_END = 144;//贵族结束消息
    public static final int CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY = 21;//送红包
    public static final int CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP = 22;//app内推送
    public static final int CUSTOM_MSG_HEADER_PM_ROOM_LIMIT = 48;//房间限时
    public static final int CUSTOM_MSG_HEAD_SHIFT_OUT = 51;//用户移出
    public static final int CUSTOM_MSG_HEADER_TYPE_WORLD_DYNAMIC = 52;//世界动态
    public static final int CUSTOM_MSG_HEADER_TYPE_ACTIVITY = 53;//活动相关
    /**
     * A sub code placed among the headers: 481 is CUSTOM_MSG_HEADER_PM_ROOM_LIMIT (48) with a 1
     * appended.
     */
    public static final int CUSTOM_MSG_SUB_PM_ROOM_LIMIT_TIME = 481;//短时间内同一人送礼，通知进行房间限时
    public static final int CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG = 23;//通用系统消息提示
    public static final int CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG_V2 = 57;//通用系统消息提示,优化标识弹框之类的
    public static final int CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN = 50;//超管消息
    /**
     * 147 likewise falls in the noble 14x range, between CUSTOM_MESS_SUB_GOODNUM_OK (146) and
     * CUSTOM_MESS_SUB_ROOM_INCOME (148).
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_GOOD_NUMBER_INACTIVE = 147;//靓号长时间未使用通知
    public static final int CUSTOM_MSG_HEADER_TYPE_ALL_SERVICE_BROADCAST = 62;//全服广播
    public static final int CUSTOM_MSG_HEADER_TYPE_COMMON_PUSH = 65;// 通用push条
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE = 81;//排队被邀请
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK = 82;//排队被踢
    public static final int CUSTOM_MSG_HEADER_ALL_SERVICE_PUSH = 49;//全服推送
    public static final int CUSTOM_MSG_HEADER_TYPE_EXT_INFO_UPDATE = 70;//XX个人资料更新了
    public static final int CUSTOM_MSG_HEADER_TYPE_PUBLIC_SCREEN = 56;//上下文相关的公屏
    public static final int CUSTOM_MSG_HEAD_RED_PACKET = 59;//红包被抢完了
    /**
     * 651 carries the prefix 65 of CUSTOM_MSG_HEADER_TYPE_COMMON_PUSH, so despite its HEADER name
     * it has the shape of a sub code.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_PULL_LOG = 651;//拉取日志
    public static final int CUSTOM_MSG_HEADER_TYPE_COMMON_SYS_NOTICATION = 58;//指定某人发送包都携带，无论那个房间

    //////////////////////////////////房间内大头小头规范////////////////////////
    //如果给房间内发消息，带上大Type和小Type
    /**
     * 大Type群体业务消息
     */
    public static final int CUSTOM_MESS_HEAD_NOBLE = 14;//贵族相关消息
    /**
     * The noble sub codes run from 141 to 149, each appending one digit to header 14. Values 144
     * and 147 from the header list above fall inside this range too.
     */
    public static final int CUSTOM_MESS_SUB_ROOM_WELCOME = 141;
    public static final int CUSTOM_MESS_SUB_OPENNOBLE = 142;//开通贵族
    public static final int CUSTOM_MESS_SUB_RENEWNOBLE = 143;//续费贵族
    public static final int CUSTOM_MESS_SUB_HADEXPIRE = 145;//贵族已过期
    public static final int CUSTOM_MESS_SUB_GOODNUM_OK = 146;
    public static final int CUSTOM_MESS_SUB_ROOM_INCOME = 148;//房主收入发生变化
    public static final int CUSTOM_MESS_SUB_RECOM_ROOM = 149;//推荐房间上麦降权


    /**
     * Header for the PK sub codes 311 to 318 further down. The same value 31 is also
     * CUSTOM_MSG_SUB_TYPE_SEND_GIFT, a sub code under gift header 3. So 31 means different things
     * depending on whether it is read from first or from second.
     */
    public static final int CUSTOM_MESS_HEAD_ROOM_PK = 31;//房间内PK相关的消息

    public static final int CUSTOM_MESS_HEAD_CAR = 15;//座驾相关

    /**
     * 小Type
     */


    /*****************************房管语音房模式变化*****************************/
    public static final int CUSTOM_MSG_QUEUING_MIC = 30;
    //1.排麦麦位为0
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_EMPTY = 302;
    //2.排麦麦位非0
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_NON_EMPTY = 301;
    //3.开启语音房模式
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_OPEN = 303;
    //4.关闭语音房模式
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_CLOSE = 304;
    //5.开启自由抢麦
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_OPEN = 305;
    //6.关闭自由抢麦
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_CLOSE = 306;
    //7.抢麦时间到已上麦
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_UP_MIC = 307;

    /********************************************************/

    /**************************用户等级变更提示**************************/
    public static final int CUSTOM_MSG_LEVEL_UP = 24;
    /**
     * Experience and charm level changes are header 24 with 1 or 2 appended.
     */
    public static final int CUSTOM_MSG_EXPER_LEVEL_UP = 241;
    public static final int CUSTOM_MSG_CHARM_LEVEL_UP = 242;

    /**************************系统提示信息************************/
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_TEXT = 231;
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_APPROVAL = 232;
    /**************************系统提示信息2************************/
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_V2_TEXT = 571;
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_V2_APPROVAL = 572;
    /**************************红包************************/
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY = 211;
    public static final int CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY = 212;

    /************************** app内推送************************/
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM = 21;
    /**
     * Like CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM (21), this 22 is room tip header 2 plus one
     * digit. Both numbers are also header codes (lucky money 21, in-app share 22), so they are
     * unambiguous only together with first.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER = 22;

    /**************************时间到，时间更新，时间停止************************/
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO = 20;
    /**
     * The room info update subs 201 to 204 all sit under header CUSTOM_MSG_UPDATE_ROOM_INFO (20).
     */
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT = 201;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO = 202;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN = 203;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_NOTICE = 204;


    /**
     * 心跳礼物小type
     */
    //刷新心跳礼物数值
    public static final int CUSTOM_MSG_SUB_GIFT_VALUE_SYNC = 421;

    //区分消息api，来自哪里
    public static final int CUSTOM_MSG_ALL_SERVICE_GIFT = 32;//全服小秀
    /**
     * Has the same value 32 as CUSTOM_MSG_ALL_SERVICE_GIFT, so both names denote one header code.
     * The hall sub codes 321 to 325 below carry its prefix.
     */
    public static final int CUSTOM_MSG_MODULE_HALL = 32;//大厅//也是全服小秀

    /**
     * 大厅相关
     */
    public static final int CUSTOM_MSG_SUB_HALL_APPLY_JOIN = 321;//申请加入
    public static final int CUSTOM_MSG_SUB_HALL_MANAGER_INVITE = 322;//管理员邀请
    public static final int CUSTOM_MSG_SUB_HALL_APPLY_EXIT = 323;//申请退出
    public static final int CUSTOM_MSG_SUB_HALL_NOTICE = 324;//通知
    public static final int CUSTOM_MSG_SUB_HALL_TO_BE_OWNER = 325;//成为厅主

    /**
     * 神秘人送礼
     */
    public static final int CUSTOM_MSG_LEAVE_MODE = 43;//(大头)神秘人送礼
    public static final int CUSTOM_MSG_LEAVE_MODE_NOTICE = 431;//(小头) 用户开启或关闭神秘人


    /**
     * 魔法表情
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC = 161;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC = 162;
    public static final int CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC = 163;

    /**
     * 人气王投票消息
     */
    public static final int CUSTOM_MSG_CHATTER_BOX = 44;//消息类
    /**
     * The chatter box subs are not in numeric order: init is 443 and the vote result is 442. All
     * of them carry header 44.
     */
    public static final int CUSTOM_MSG_CHATTER_BOX_ASK = 441;//问题消息
    public static final int CUSTOM_MSG_CHATTER_BOX_INIT = 443;//初始化消息
    public static final int CUSTOM_MSG_CHATTER_BOX_DROP = 442;//投票结果消息


    /**
     * 留声瓶
     */
    public static final int CUSTOM_MSG_VOICE_BOTTLE_HEAD = 45;
    /**
     * Voice bottle subs 451 to 454 append one digit to header 45.
     */
    public static final int CUSTOM_MSG_VOICE_BOTTLE_SUB_HELLO = 451;
    public static final int CUSTOM_MSG_VOICE_BOTTLE_SUB_TO_RECORDING = 452;
    public static final int CUSTOM_MSG_VOICE_BOTTLE_SUB_tO_MATCHING = 453;
    public static final int CUSTOM_MSG_VOICE_BOTTLE_SUB_HEART = 454;


    /**
     * 礼物分成
     */
    public static final int CUSTOM_MSG_SUB_CARVE_UP_GOLD_SECOND_LEVEL = 412;
    public static final int CUSTOM_MSG_SUB_CARVE_UP_GOLD_THIRD_LEVEL = 413;

    /**
     * 签到送金
     */
    public static final int CUSTOM_MSG_SUB_JUMP_SIGN_IN_ACTIVITY = 411;

    /**
     * Header 41 is the prefix of the sign-in sub 411 above and also of the gift carve-up subs 412
     * and 413.
     */
    public static final int CUSTOM_MSG_SIGN_IN = 41;
    /**
     * 房间礼物总价值
     */
    public static final int CUSTOM_MSG_ROOM_GIFT_VALUE = 42;//房间送礼总价值

    /**
     * 恋爱配对
     */
    public static final int CUSTOM_MSG_IM_TIP = 36;//恋爱提示
    public static final int CUSTOM_MSG_IM_TIP_ORDER = 363;//恋爱成功后提示约会指南
    public static final int CUSTOM_MSG_IM_TIP_CANCEL = 361;//恋爱取消
    public static final int CUSTOM_MSG_IM_TIP_RESULT = 362;//是否喜欢我回复

    /**
     * 游戏类型
     */
    public static final int CUSTOM_MSG_GAME_SELECT = 331;//开始游戏小卡片
    public static final int CUSTOM_MSG_GAME_PREPARE = 332;//游戏准备
    public static final int CUSTOM_MSG_GAME_START = 333;//游戏开始
    public static final int CUSTOM_MSG_GAME_END = 334;//游戏结束
    public static final int CUSTOM_MSG_GAME_CANCEL_PREPARE = 335;//游戏取消准备
    public static final int CUSTOM_MSG_GAME_OPEN = 336;//游戏开启
    public static final int CUSTOM_MSG_GAME_CLOSE = 337;//游戏关闭
    public static final int CUSTOM_MSG_GAME_AI_ENTER = 338;//游戏ai进入
    public static final int CUSTOM_MSG_GAME_PARTY_GAME_OPEN = 339;//派对游戏开启


    /**
     * Header 33 is the prefix of the game sub codes 331 to 339 listed above.
     */
    public static final int CUSTOM_MSG_GAME = 33;//游戏http相关回调

    /**
     * Game request header 35, with its single sub 351 on the next line.
     */
    public static final int CUSTOM_MSG_IM_GAME = 35;//游戏请求
    public static final int CUSTOM_MSG_IM_REQUST_GAME = 351;//游戏请求
    /**
     * Header 37, whose subs 371 and 372 follow.
     */
    public static final int CUSTOM_MSG_GAME_RESPOND = 37;//游戏相应
    public static final int CUSTOM_MSG_GAME_RESPOND_ACCEPT = 371;//抢答成功
    public static final int CUSTOM_MSG_GAME_RESPOND_CANCEL = 372;//取消抢答
    /**
     * 组队礼物
     */
    public static final int CUSTOM_MSG_TEAM_GIFT = 34;

    /**
     * 收徒亲密度相关
     */
    public static final int CUSTOM_MSG_MENTORING_RELATIONSHIP = 34;

    /**
     * 领取任务相关
     */
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_RESULT = 3410;//领取任务结果
    /**
     * The codes from 3410 up append two digits, 10 to 14, to header 34, the value shared by
     * CUSTOM_MSG_TEAM_GIFT and CUSTOM_MSG_MENTORING_RELATIONSHIP. The task-level codes use one
     * digit, 341 to 349.
     */
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_ONE_MASTER_TIPS = 3411;//传授弟子一级任务大小头
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_FAIL_TIPS = 3412;//放弃任务时徒弟师傅大小头统一
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_SHARE_ROOM = 3413;//分享房间所需通知
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_GRAB_APPRENTICES = 3414;//收徒魔法表情动画

    /**
     * 一级任务---师傅
     */
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_ONE_MASTER = 341;
    /**
     * First-level task codes 341 to 343 belong to the master, the apprentice and the tips, in that
     * order.
     */
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_ONE_APPRENTICE = 342;
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_ONE_TIPS = 343;

    /**
     * 二级任务---师傅
     */
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_TWO_MASTER = 344;
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_TWO_APPRENTICE = 345;

    /**
     * 三级任务
     */
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_THREE_MASTER = 346;
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_THREE_APPRENTICE = 347;

    /**
     * 四级任务
     */
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_FOUR_MASTER = 348;
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_FOUR_APPRENTICE = 349;

    /**
     * 游戏结果
     */
    public static final int CUSTOM_NOTI_SUB_GAME_END = 172;//游戏结束
    /**
     * Game result subs 172 to 174 share monster header 17 with CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING
     * (171).
     */
    public static final int CUSTOM_NOTI_SUB_GAME_RESULT = 173;//游戏结果显示
    public static final int CUSTOM_NOTI_SUB_GAME_ATTACK = 174;//游戏被攻击
    public static final int CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING = 171;//怪物来袭
    /**
     * 踢人消息
     */
//    房间管理员把用户踢出房间后，广播
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM = 181;
    /**
     * Kick and blacklist subs 181 and 182 carry the prefix of CUSTOM_MSG_HEADER_TYPE_KICK_MIC
     * (18).
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK = 182;

    /**
     * 座驾消息
     */
    //推送
    public static final int CUSTOM_MSG_SUB_CAR_EXPIRE = 151;//座驾即将过期
    /**
     * Car subs 151 and 159 sit under CUSTOM_MESS_HEAD_CAR (15).
     */
    public static final int CUSTOM_MSG_SUB_CAR_ENTER_ROOM = 159;//进入房间推送

    /**
     * 房间pk
     */
    public static final int CUSTOM_MESS_SUB_ROOM_PK_NON_EMPTY = 311;//pk麦位不为空
    /**
     * The PK sub codes 311 to 318 all carry header 31.
     */
    public static final int CUSTOM_MESS_SUB_ROOM_PK_EMPTY = 312;//pk麦位为空
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_OPEN = 313;//开启pk
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_CLOSE = 314;//关闭pk
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_START = 315;//pk时间到，pk开始 pk状态进行
    public static final int CUSTOM_MESS_SUB_ROOM_PK_RESULT = 316;//pk结果
    public static final int CUSTOM_MESS_SUB_ROOM_PK_RE_START = 317;//pk时间到，重新开始 pk状态从进行->休息
    public static final int CUSTOM_MESS_SUB_ROOM_PK_INVITE = 318;
    /**
     * 礼物消息
     */
    //房间礼物消息
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_GIFT = 31;
    //房间幸运礼物消息
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_GIFT = 122;
    //房间多人礼物消息
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT = 121;
    //房间批量礼物消息
    public static final int CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT = 123;

    /*****************************宝箱消息*****************************/
    public static final int CUSTOM_MSG_SUB_BOX_ME = 261;
    /**
     * Box subs 261 to 264 carry the prefix of CUSTOM_MSG_BOX (26), which is declared further down.
     */
    public static final int CUSTOM_MSG_SUB_BOX_IN_ROOM = 262;
    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM = 263;
    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM_NOTIFY = 264;

    /*****************************首次充值*****************************/
    //首充成功推送
    public static final int CUSTOM_MSG_SUB_TYPE_FIRST_RECHARGE_SUCCESS = 581;


    //房间被超管踢出后
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC = 505;//踢下麦
    /**
     * The super admin subs 501 to 508 use header CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN (50). They are
     * listed out of numeric order.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC = 503;//禁麦
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC = 504;//禁言
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT = 501;//免cp密
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_ROOM_PWD = 502;//免房间密码
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MARK_BLACK = 506;//加入房间黑名单
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ROOM = 507;//踢出房间
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN = 508;//卸任房管


    //全服推送消息
    public static final int CUSTOM_MSG_SUB_TYPE_PACKET_FIRST = 111;//礼物打赏优惠
    /**
     * 131 has the prefix of lottery header 13, just as 111 above has the prefix of packet header
     * 11.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_NOTI_LOTTERY = 131;//推送抽奖
    /**
     * 524 shares the world dynamic prefix 52 with the dynamic codes 521 to 523 below and with the
     * publish code 525.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_WORLD_DYNAMIC_SHARE = 524;//世界动态分享

    /*****************************动态消息*****************************/
    public static final int CUSTOM_DYNAMTC_UNREADCOUNT = 521;//动态未读数
    /**
     * Dynamic subs 521 to 523 sit under CUSTOM_MSG_HEADER_TYPE_WORLD_DYNAMIC (52).
     */
    public static final int CUSTOM_DYNAMTC_BAN_DELETE = 522;//动态被禁或删除
    public static final int CUSTOM_DYNAMTC_PASS = 523;//动态审核通过

    /*****************************拍卖行消息*****************************/
    //下麦拍卖行
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_START = 11;
    /**
     * Auction subs 11 to 13 are header CUSTOM_MSG_HEADER_TYPE_AUCTION (1) followed by one digit.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH = 12;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_UPDATE = 13;

    /*****************************自定义消息*****************************/
    //表情发送
    public static final int CUSTOM_MSG_SUB_TYPE_FACE_SEND = 91;

    /**
     * 491 carries the prefix of CUSTOM_MSG_HEADER_ALL_SERVICE_PUSH (49).
     */
    public static final int CUSTOM_MSG_SUB_TYPE_PUSH_APP_TO_UPDATE = 491;
    /*****************************助手消息*****************************/
    public static final int CUSTOM_MSG_ASSISTANT_MSG = 19;
    /**
     * Assistant subs 191 and 192 append a digit to header 19. The new assistant header 63 below
     * pairs with 631 in the same way.
     */
    public static final int CUSTOM_MSG_ASSISTANT_COMMON_MSG = 191;
    public static final int CUSTOM_MSG_ASSISTANT_REPORT_FEEDBACK = 192;
    /*****************************新助手消息*****************************/
    public static final int CUSTOM_MSG_ASSISTANT_NEW = 63;
    public static final int CUSTOM_MSG_ASSISTANT_NEW_REPORT_FEEDBACK = 631;

    /*****************************主播相关消息*****************************/
    public static final int CUSTOM_MSG_SUB_TYPE_WORLD_DYNAMIC_PUBLISH = 525;//发布世界动态消息


    /*****************************主播任务活动*****************************/
    public static final int CUSTOM_MSG_SUB_TYPE_ACTIVITY_TIMER = 531;//主播任务活动定时器到时间了


    /*****************************分享房间消息*****************************/
    public static final int CUSTOM_MSG_SHARE_ROOM = 221;
    /**
     * Share subs 221 to 225 carry the prefix of CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP (22).
     */
    public static final int CUSTOM_MSG_SHARE_FAMILY = 222;
    public static final int CUSTOM_MSG_SHARE_TEAM = 223;
    public static final int CUSTOM_MSG_SHARE_MINI_WORLD = 225;

    /*****************************系统广播公告消息*****************************/
    public static final int CUSTOM_MSG_SUB_BROADCAST_ANNOUNCEMENT_MSG = 623;

    /**
     * 号卡胸牌相关消息
     */
    public static final int CUSTOM_MSG_SUB_TYPE_UPDATE_NAMEPLATE = 701;

    /**
     * 公会动态
     */
    public static final int CUSTOM_MSG_GUILD = 71;
    /**
     * The guild text sub 711 is guild header 71 plus one digit.
     */
    public static final int CUSTOM_MSG_GUILD_TEXT = 711;


    //主题
    public static final int CUSTOM_MSG_GROUP_CHAT_TOPIC = 462;//群组主题消息

    /**
     * 组队聊天: desc--消息大头+消息小头+消息标题+消息内容
     */
    public static final int CUSTOM_MSG_GROUP_CHAT_MEMBER_COUNT = 461;//组队人数消息

    /**
     * 进入房间提示相关
     */
    public static final int CUSTOM_MSG_GROUP_CHAT_ROOM_NOTIFY = 463;
    /**
     * The group chat codes 461 to 466 share the prefix of CUSTOM_MSG_MINI_WORLD (46), which is
     * declared further down.
     */
    public static final int CUSTOM_MSG_GROUP_CHAT_ROOM_JOIN_TIP = 464;
    /**
     * 关注房间消息通知
     */
    public static final int CUSTOM_MSG_ROOM_FOLLOW = 466;
    /**
     * 加入房间提示
     */
    public static final int CUSTOM_MSG_GROUP_ROOM_JOIN_NOTICE = 465;

    /**
     * 用户被踢出房间后，告诉房间内其他用户
     */
    public static final int CUSTOM_MSG_SHIFT_OUT=511;

    /**
     * 红包-----START--------------
     */
    //红包-当前房间有红包通知
    public static final int CUSTOM_MSG_RED_PACKET_OWNER_ROOM = 591;
    //红包-其他房间有红包通知
    public static final int CUSTOM_MSG_RED_PACKET_OTHER_ROOM = 592;
    //红包-接收到红包
    public static final int CUSTOM_MSG_RED_PACKET_RECEIVE = 593;
    //红包-可见或者不可见
    public static final int CUSTOM_MSG_RED_PACKET_VISIBILITY = 594;
    //红包-可见或者不可见-单次，IM网络消息
    public static final int CUSTOM_MSG_RED_PACKET_VISIBILITY_IN_ROOM = 595;
    //宝箱消息
    public static final int CUSTOM_MSG_BOX = 26;

    /**
     * 622, together with 623 above, carries the prefix of
     * CUSTOM_MSG_HEADER_TYPE_ALL_SERVICE_BROADCAST (62).
     */
    public static final int CUSTOM_MSG_SUB_TYPE_ALL_SERVICE_NAMEPLATE = 622;//全服铭牌消息

    /**
     * KTV
     */
    public static final int CUSTOM_MSG_KTV = 27;
    /**
     * KTV subs run 271 to 279 and then continue as 2710, 2711 and 2712, that is header 27 followed
     * by 10, 11 or 12. They do not continue as 280, because 28x belongs to the chat hall header.
     */
    public static final int CUSTOM_MSG_SUB_KTV_ADD = 271;
    public static final int CUSTOM_MSG_SUB_KTV_DELETE = 272;
    public static final int CUSTOM_MSG_SUB_KTV_DELETE_USER_ALL = 273;
    public static final int CUSTOM_MSG_SUB_KTV_SWITCH_NO_SEND = 274;
    public static final int CUSTOM_MSG_SUB_KTV_TOP = 275;
    public static final int CUSTOM_MSG_SUB_KTV_END = 276;
    public static final int CUSTOM_MSG_SUB_KTV_STOP = 277;
    public static final int CUSTOM_MSG_SUB_KTV_CONTINUE = 278;
    public static final int CUSTOM_MSG_SUB_KTV_SWITCH = 279;
    public static final int CUSTOM_MSG_SUB_KTV_FINISH = 2710;
    public static final int CUSTOM_MSG_SUB_KTV_CLOSE = 2711;
    public static final int CUSTOM_MSG_SUB_KTV_OPEN = 2712;

    /**
     * 公聊大厅
     */
    public static final int CUSTOM_MSG_PUBLIC_CHAT_HALL = 28;
    /**
     * Chat hall subs 281 to 285 sit under CUSTOM_MSG_PUBLIC_CHAT_HALL (28).
     */
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT = 281;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT = 282;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_FULL_SCREEN = 283;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME = 284;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GAME = 285;

    /**
     * 包大鱼小游戏入口
     */
    //游戏里面个人行为消息：邀请玩家、踢出套圈玩家、收到开始倒计时、关闭游戏专属公屏消息
    public static final int CUSTOM_MSG_MINI_WORLD = 46;


    /**
     * 坐骑启动
     */
    public static final int CUSTOM_MSG_DRAGON_BAR = 25;
    /**
     * Mount subs 251 to 254 sit under CUSTOM_MSG_DRAGON_BAR (25).
     */
    public static final int CUSTOM_MSG_DRAGON_BAR_START = 251;
    public static final int CUSTOM_MSG_DRAGON_BAR_END = 252;
    public static final int CUSTOM_MSG_DRAGON_BAR_CANCEL = 253;//坐骑取消
    public static final int CUSTOM_MSG_DRAGON_BAR_RUNAWAY = 254;//小龙逃跑



    //配对
    public static final int CUSTOM_MSG_BLIND_DATE = 73;
    //开始
    public static final int CUSTOM_MSG_BLIND_DATE_PROCEDURE = 731;
    //动画
    public static final int CUSTOM_MSG_BLIND_DATE_ANIMATE = 732;
    //踢人
    public static final int CUSTOM_MSG_BLIND_DATE_KICK = 733;
    //配对成功
    public static final int CUSTOM_MSG_BLIND_DATE_SUCCESS = 734;
    //发送爱心
    public static final int CUSTOM_MSG_BLIND_DATE_SEND_LOVE = 735;

    /**********************************************公屏********************************************/
    public static final int CUSTOM_MSG_SUB_TYPE_PUBLIC_SCREEN_WELCOME = 561;//公屏欢迎语

    /**
     * Leaves first and second at 0 and data at null. Callers must set the codes with the setters
     * before toJson, or the header and sub packed are both 0.
     */
    public CustomAttachment() {
    }

    /**
     * Sets both type codes. data stays null until toJson or setData fills it.
     */
    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * Returns whatever the last toJson packed or the last setData stored, whichever happened
     * later. fromJson does not fill this field.
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * Any value stored here is replaced on the next toJson call.
     */
    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * The base version returns null, and nothing in this class calls it. A subclass override only
     * matters where other code invokes it.
     */
    protected JSONArray packArray() {
        return null;
    }

    /**
     * Hook for the outgoing payload. Because the base returns null, a plain CustomAttachment packs
     * a null payload, and toJson also resets data to null.
     */
    protected JSONObject packData() {
        return null;
    }

    /**
     * Empty hook where subclasses copy their fields out of the received object. fromJson calls it
     * only with a non-null argument.
     */
    protected void parseData(JSONObject data) {

    }

    /**
     * The null check lets parseData overrides assume a non-null object. A null input leaves the
     * instance unchanged.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * Suppose first = 14, second = 141 and a subclass packData returns {"a":1}. Then data becomes
     * that object and CustomAttachParser.packData receives 14, 141 and {"a":1}, and its string is
     * returned.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject jsonObject = packData();
        // Caching here means getData after sending returns the same object that was serialized. An
        // earlier setData value is overwritten, even with null.
        setData(jsonObject);
        return CustomAttachParser.packData(first, second, jsonObject);
    }


    /**
     * Debug text. String concatenation renders unset data or mNobleInfo as the word null instead
     * of failing.
     */
    @Override
    public String toString() {
        return "CustomAttachment{" +
                "first=" + first +
                ", second=" + second +
                ", data=" + data +
                ", mNobleInfo=" + mNobleInfo +
                '}';
    }
}
