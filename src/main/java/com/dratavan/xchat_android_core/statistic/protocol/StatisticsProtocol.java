/*
 * Defines the app's analytics tracking events as one nested enum in which each constant pairs a
 * Java identifier with the string key passed to its constructor. Code picks a constant and calls
 * getName() to get that key; name() instead returns the identifier, and ordinal() returns the
 * position in this list. The enum holds no other state and offers no lookup from a key back to its
 * constant.
 */
package com.dratavan.xchat_android_core.statistic.protocol;

/**
 * Tip: 埋点协议
 */
public class StatisticsProtocol {

    /**
     * Constants are created once, in declaration order, when the enum initializes, so ordinal()
     * and the order of values() follow this list. Inserting a constant in the middle shifts the
     * ordinal of every later constant but leaves every getName() key unchanged. valueOf accepts
     * the Java identifier, such as "EVENT_LOGIN_SUCCESS", not the key "login_success", so mapping
     * a key back to a constant means scanning values() and comparing getName().
     */
    public enum Event {
        /**
         * Two constants share this line, so the trailing note belongs to EVENT_COMPLETE. The key
         * "enterRoom" is camel case and is a different string from "home_enterRoom" further down.
         * Java string equality is case sensitive, so "enterRoom" and "enterroom" would be two
         * different keys.
         */
        EVENT_ENTERROOM("enterRoom"), EVENT_COMPLETE("complete"),// 完播率
        /**
         * The key ends in "_event" while the identifier starts with EVENT_; only the key is
         * returned by getName().
         */
        EVENT_LOST_NETWORK("lost_network_event"),// lost network
        EVENT_RECONNECTION_ROOM_CHAT("event_reconnection_room_chat"),// 房间断网重连的事件

        /**
         * This constant has no EVENT_ prefix, unlike its neighbours; its key is the identifier in
         * lowercase.
         */
        USER_KICKED_EVENT("user_kicked_event"),//被踢

        EVENT_LOGIN_QQ_CLICK("login_qq_click"),// 登录页面-QQ登录按钮
        EVENT_LOGIN_WX_CLICK("login_wx_click"),// 登录页面-微信登录按钮
        /**
         * The key "login_password_button" shares no word with PHONE_CLICK in the identifier, so
         * the identifier cannot be derived from the key or the other way round.
         */
        EVENT_LOGIN_PHONE_CLICK("login_password_button"),// 登录页面-手机号密码登录
        /**
         * The identifier ends in VERIFICATION_LOGIN, but the key is
         * "login_verification_code_button".
         */
        EVENT_LOGIN_VERIFICATION_LOGIN("login_verification_code_button"),//登录页面-手机验证码登录
        /**
         * This key and the one for EVENT_LOGIN_FAILED_CLICK drop the _click suffix that the
         * identifiers carry. As a result, "login_registration_failed" and "login_failed" are the
         * two keys actually returned.
         */
        EVENT_LOGIN_REGISTRATION_FAILED_CLICK("login_registration_failed"),// 登录注册流程-登录失败-重新登录按钮
        EVENT_LOGIN_SUCCESS("login_success"),// 登录注册流程-登录页面-登录成功
        EVENT_LOGIN_FAILED_CLICK("login_failed"),// 登录注册流程-登录失败
        /**
         * The spelling REPARI / repari appears in both the identifier and the key; it has to be
         * kept exactly for the key to match.
         */
        EVENT_LOGIN_REPARI_SUCCESS_CLICK("login_repari_success_click"),// 登录注册流程-扫码成功-扫码登录按钮
        EVENT_EXCHANGE_CLICK("exchange_click"),// 兑换按钮-点击事件
        EVENT_ACCOUNT_WITHDRAW_CLICK("account_withdraw_click"),// 我的-账户-提现
        EVENT_RECHARGE_CLICK("recharge_click"),// 充值-点击事件
        EVENT_ROOM_INPUT_BOX_CLICK("room_input_box_click"),// 信令房-输入框-点击事件
        EVENT_ROOM_SWITCH_KTV_CLICK("room_switch_ktv_click"),// 信令房-KTV-开关点击事件
        EVENT_ROOM_OPEN_PLATOON_CLICK("room_open_platoon_click"),// 信令房-开启连麦-点击事件
        EVENT_ROOM_CLOSE_GIFT_EFFECTS_CLICK("room_close_gift_effects_click"),// 信令房-关闭礼物特效-点击事件
        EVENT_ROOM_SHARE_CLICK("room_share_click"),// 信令房-分享-点击事件
        /**
         * The enum holds only the key; any duration reported with this event is not stored in the
         * constant.
         */
        EVENT_ROOM_LENGTH_OF_STAY_TIME("room_length_of_stay_time"),// 信令房-房间停留时长
        /**
         * The identifier speaks of a user on the mic, while the key is
         * "room_time_of_user_on_wheat".
         */
        EVENT_USER_ON_MIC("room_time_of_user_on_wheat"),// 信令房-连麦时长-打点

        /**
         * The key is the short "room_into", not a form built from ENTER_ROOM_COUNT.
         */
        EVENT_ENTER_ROOM_COUNT("room_into"),// 信令房-房间进入累计人次
        EVENT_ROOM_COLLECTION("room_collection"),// 信令房-房间收藏（关注房间）
        /**
         * The key is "room_directmessages" with no separator between the two words.
         */
        EVENT_ROOM_PRIVATE_CHAT("room_directmessages"),// 信令房-房间私聊
        EVENT_ROOM_GIFT_SEND_CLICK("room_gift_send_click"),// 信令房-礼物赠送-送礼按钮点击
        EVENT_FRIENDSHIP_HALL_CLICK("friendship_hall_click"),// 人脉厅-点击
        HOME_FAMILY_CLICK("home_family_click"),// 交友大厅-家族-点击
        JOIN_FAMILY_CLICK("join_family_click"),// 加入家族-进入
        /**
         * The key contains capitals ("familySquare"), as does "join_hall_openGroup_click" below;
         * the capitals are part of the key.
         */
        FAMILY_FAMILY_SQUARE_CLICK("family_familySquare_click"),// 我的家族-家族广场-进入
        FAMILY_MY_FAMILY_CLICK("family_myFamily_click"),// 我的家族-我的家族-进入
        MY_FAMILY_CLICK("my_family_click"),// 我的-我的家族-进入
        MY_HALL_CLICK("my_hall_click"),// 我的-我的人脉厅-进入
        HALL_INCOME_CLICK("hall_income_click"),// 人脉厅收益-进入
        HALL_INCOME_WEEKLY_CLICK("hall_income_weekly_click"),// 人脉厅-周榜-进入
        HALL_INCOME_DETAIL_CLICK("hall_income_detail_click"),// 人脉厅-收益详情-进入
        JOIN_HALL_CLICK("join_hall_click"),// 加入人脉厅-进入
        JOIN_HALL_OPEN_GROUP_CLICK("join_hall_openGroup_click"),// 加入人脉厅-开通厅
        ROOM_CREATE_A_PK("room_create_a_pk"),// 信令房-状态下-创建一个PK
        ROOM_CREATE_A_PK_AGAIN("room_create_a_pk_again"),// 信令房-状态下-再来一局
        /**
         * ROOM_RESTART_PK returns "room_restart_pk", while EVENT_ROOM_PK_RESTART two lines below
         * returns "room_pk_restart". These keys hold the same words in a different order, so they
         * are distinct, and choosing the wrong constant changes which key getName() yields.
         */
        ROOM_RESTART_PK("room_restart_pk"),// 信令房-状态下-重新开始PK
        /**
         * The key "room_enable_pk_mode" puts "enable" before "pk", the reverse of the identifier's
         * order.
         */
        EVENT_ROOM_PK_ENABLE("room_enable_pk_mode"),// 信令房-状态下-开启PK模式
        EVENT_ROOM_PK_RESTART("room_pk_restart"),// 信令房-PK-重新开始PK按钮点击

        //==========================游戏相关埋点===============================
        // 首页
        game_homepage_chosegame_click("game_homepage_chosegame_click"),// 游戏首页-选游戏-点击率
        /**
         * From this block on, many identifiers are lowercase and equal to their keys, as here. Not
         * all are: the create-room constant below returns a shortened key. For that reason name()
         * cannot stand in for getName().
         */
        game_homepage_banner_click("game_homepage_banner_click"),// 游戏首页-弹窗-点击率
        /**
         * Worked example: game_homepage_createroom_click.name() is
         * "game_homepage_createroom_click", but getName() is "game_homepage_cr_click". The
         * ordinary and CP constants on the next lines use the same "cr" form.
         */
        game_homepage_createroom_click("game_homepage_cr_click"),// 游戏首页-创建房间-点击率
        /**
         * The key "game_homepage_lunkyroom_click" is separate from "game_homepage_lunkyroom", the
         * key of the constant of that name further down. The two differ only by the _click suffix.
         */
        game_homepage_lunkyroom_click("game_homepage_lunkyroom_click"),// 游戏首页-幸运房间-点击率
        game_homepage_createroom_ordinary_click("game_homepage_cr_ord_click"),// 游戏首页-普通房-点击率
        game_homepage_createroom_cp_click("game_homepage_cr_cp_click"),// 游戏首页-CP房-点击率

        // 游戏匹配
        gamematching_close_click("gamematching_close_click"),// 游戏匹配-关闭-点击率

        // 房间CP
        roomcp_game_open_click("roomcp_game_open_click"),// 房间CP-游戏-开启-点击率
        roomcp_gamechose_ready_click("roomcp_gamechose_ready_click"),// 房间CP-选游戏准备-点击率
        /**
         * Many keys in this block are shorter than their identifiers; here "invitation" becomes
         * "inv". When adding a sibling, copy the pattern of the key strings, not of the
         * identifiers.
         */
        roomcp_gamechose_invitation_click("roomcp_gamechose_inv_click"),// 房间CP-选游戏邀请-点击率
        roomcp_gamechose_close_click("roomcp_gamechose_close_click"),// 房间CP-选游戏关闭-点击率
        roomcp_gamematching_ready_click("roomcp_gamematching_rea_click"),// 房间CP-游戏匹配准备-点击率
        roomcp_gamematching_refuse_click("roomcp_gamematching_ref_click"),// 房间CP-游戏匹配拒绝-点击率
        roomcp_gamematching_accept_click("roomcp_gamematching_acc_click"),// 房间CP-游戏匹配接受-点击率
        /**
         * The key is "roomcp_gamematching_clo_click", whereas gamematching_close_click above keeps
         * the whole word in "gamematching_close_click".
         */
        roomcp_gamematching_close_click("roomcp_gamematching_clo_click"),// 房间CP-游戏匹配关闭-点击率
        roomcp_gameover_changegame_click("roomcp_gameover_cha_click"),// 房间CP-游戏结束换游戏-点击率
        roomcp_gameover_anotherround_click("roomcp_gameover_anr_click"),// 房间CP-游戏结束再来一局-点击率
        /**
         * The key keeps the full word "follow", unlike the shortened keys of its neighbours.
         */
        roomcp_gameover_follow_click("roomcp_gameover_follow_click"),// 房间CP-游戏结束关注-点击率
        roomcp_ktv_open_click("roomcp_ktv_open_click"),// 房间CP-KTV开启-点击率
        roomcp_ktv_close_click("roomcp_ktv_close_click"),// 房间CP-KTV关闭-点击率
        roomcp_ktv_choosesong_click("roomcp_ktv_choosesong_click"),// 房间CP-KTV选歌-点击率
        /**
         * The identifier has "invitation" but the key is cut to "inv". The next two constants
         * follow the same rule, giving "fri" and "paw".
         */
        roomcp_roomlimit_invitation_click("roomcp_roomlimit_inv_click"),// 房间CP-房间限定和邀请-点击率
        roomcp_roomlimit_friends_click("roomcp_roomlimit_fri_click"),// 房间CP-房间只是好友-点击率
        roomcp_roomlimit_password_click("roomcp_roomlimit_paw_click"),// 房间CP-房间限定密码-点击率
        roomcp_share_click("roomcp_share_click"),// 房间CP-分享-点击率
        roomcp_gift_open_click("roomcp_gift_open_click"),// 房间CP-礼物-打开礼物面板-点击率
        /**
         * The key equals the identifier. It is a different key from "room_gift_send_click", which
         * is returned by EVENT_ROOM_GIFT_SEND_CLICK.
         */
        roomcp_gift_send_click("roomcp_gift_send_click"),// 房间CP-礼物-送礼物面板-点击率


        // H5游戏界面
        h5_gamepage_giveup_click("h5_gamepage_giveup_click"),// H5游戏弃权-点击率
        //====================================================================

        // 房间推荐茅台--已用过茅台后, 10分钟后再次进入房间时标记
        h5_recommend_used("h5_recommend_used"),// 房间：10分钟会进入房间且用过茅台后, 10分钟后再次进入房间时标记
        /**
         * The key equals the lowercase identifier.
         */
        guest_page_follow("guest_page_follow"),// 访客页关注检测

        // 语音房-电台类型 事件ID
        ROOM_MY_LIBRARY_DELETE("my_library_delete"),// 歌单-删除，点击每首歌边的删除按钮
        /**
         * These ROOM_ constants return keys with no room_ prefix; for example,
         * ROOM_MY_LIBRARY_DELETE gives "my_library_delete".
         */
        ROOM_MY_LIBRARY_ADD_MUSIC("my_library_add_music"),// 歌单-添加歌曲，点击添加按钮
        ROOM_MY_LIBRARY_LOCAL_MUSIC("my_library_local_music"),// 歌单-本地音乐，点击
        ROOM_SHARING_MUSIC("sharing_music"),// 推歌-推歌，点击每个好友边的推歌按钮
        ROOM_SHARING_MUSIC_SEARCH("sharing_music_search"),// 推歌-站内搜索
        ROOM_OPEN_PURE_MODE("open_pure_mode"),// 开启纯净模式
        // 首页
        gamepage_homepage("gamepage_homepage"),// 游戏首页点击数
        /**
         * The key equals the identifier.
         */
        gamelist_challenge("gamelist_challenge"),// 游戏列表挑战框点击数
        //====================================================================
        // 房间玩
        mp_room_game("mp_room_game"),// 语音房-游戏面板点击数
        /**
         * The mp_room_game, public_chat_game and private_chat_game groups reuse suffixes such as
         * choice, accept, again, newgame, return and share. Only the prefix separates, say,
         * "mp_room_game_again" from "public_chat_game_again".
         */
        mp_room_game_choice("mp_room_game_choice"),// 语音房-选择游戏点击数
        mp_room_game_accept("mp_room_game_accept"),// 语音房-游戏玩的状态点击数
        mp_room_game_again("mp_room_game_again"),// 语音房-游戏结束点击再玩一局
        mp_room_game_newgame("mp_room_game_newgame"),// 语音房-游戏结束点击玩其他游戏
        /**
         * The suffix newmatch exists in this group and in the public chat group, but not among the
         * private_chat_game constants.
         */
        mp_room_game_newmatch("mp_room_game_newmatch"),// 语音房-游戏结束点击参赛选手
        mp_room_game_return("mp_room_game_return"),// 语音房-游戏结束点击返回
        mp_room_game_share("mp_room_game_share"),// 语音房-游戏结束点击开心一下

        //====================================================================

        public_chat_game("public_chat_game"),// 公屏-游戏面板点击数
        /**
         * This group mirrors the mp_room_game keys suffix for suffix, with "public_chat_" in place
         * of "mp_room_".
         */
        public_chat_game_choice("public_chat_game_choice"),// 公屏-选择游戏点击数
        public_chat_game_accept("public_chat_game_accept"),// 公屏-游戏玩的状态点击数
        public_chat_game_again("public_chat_game_again"),// 公屏-游戏结束点击再玩一局
        public_chat_game_newgame("public_chat_game_newgame"),// 公屏-游戏结束点击玩其他游戏
        public_chat_game_newmatch("public_chat_game_newmatch"),// 公屏-游戏结束点击参赛选手
        public_chat_game_return("public_chat_game_return"),// 公屏-游戏结束点击返回
        public_chat_game_share("public_chat_game_share"),// 公屏-游戏结束点击开心一下

        //======================================================================
        //私信
        private_chat_game("private_chat_game"),// 私信-游戏面板点击数
        private_chat_game_choice("private_chat_game_choice"),// 私信-选择游戏点击数
        /**
         * In the private chat group, again is declared before accept, the reverse of the other two
         * groups. The order affects only the ordinals, not the keys.
         */
        private_chat_game_again("private_chat_game_again"),// 私信-点击弹窗-点击弹窗再来一局
        private_chat_game_accept("private_chat_game_accept"),// 私信-游戏完成
        private_chat_game_newgame("private_chat_game_newgame"),// 私信-点击弹窗-玩别的游戏
        private_chat_game_return("private_chat_game_return"),// 私信-点击弹窗-返回
        private_chat_game_share("private_chat_game_share"),// 私信-点击弹窗-分享
        /**
         * share_way appears only in the private chat group; the room and public chat groups end at
         * share.
         */
        private_chat_game_share_way("private_chat_game_share_way"),// 私信游戏结束点击成功分享-分享渠道

        //=====================================================================
        //CP房
        cp_room_game__again("cp_room_game__again"),// CP房间-点击弹窗-再来一局
        /**
         * The CP room group's again constant just above is spelled cp_room_game__again, with a
         * double underscore, in both identifier and key. This constant and the rest of the group
         * use a single underscore.
         */
        cp_room_game_newgame("cp_room_game_newgame"),// CP房间-点击弹窗-玩别的游戏
        cp_room_game_return("cp_room_game_return"),// CP房间-点击弹窗-返回
        cp_room_game_share("cp_room_game_share"),// CP房间-点击弹窗-分享


        // 游戏匹配界面
        game_matching_again("game_matching_again"),// 游戏匹配界面 再来一局
        /**
         * The key equals the identifier. The again key of this screen is "game_matching_again",
         * which is distinct from every cp_room, chat and mp_room again key.
         */
        game_matching_getnews("game_matching_getnews"),// 游戏匹配界面 查看分享消息数

        // 游戏用户列表界面
        game_homepage_lunkyroom("game_homepage_lunkyroom"),// 点击幸运房间加入房间
        //==============招徒推送事件ID================
        FIND_APPRENTICE_ENTRANCE("find_apprentice_entrance"),// 招徒列表-入口 点击
        /**
         * From here the identifiers are uppercase while the keys are their lowercase forms, with
         * exceptions noted below.
         */
        MENTOR_GO_TO_THE_APPRENTICE("mentor_go_to_the_apprentice"),// 招徒列表-去招徒 点击
        MENTOR_RANKING_LIST("mentor_ranking_list"),// 招徒列表-收徒榜 点击
        MENTOR_DISENGAGEMENT("mentor_disengagement"),// 招徒列表-脱离师徒关系 点击
        /**
         * Task numbers are spelled as words (one to four) in both identifiers and keys, each with
         * a start and a complete key.
         */
        NEWS_TASK_ONE_START("news_task_one_start"),// 推送任务-任务1-开始 点击
        NEWS_TASK_ONE_COMPLETE("news_task_one_complete"),// 推送任务-任务1-完成 点击
        NEWS_TASK_TWO_START("news_task_two_start"),// 推送任务-任务2-开始 点击
        NEWS_TASK_TWO_COMPLETE("news_task_two_complete"),// 推送任务-任务2-完成 点击
        NEWS_TASK_THREE_START("news_task_three_start"),// 推送任务-任务3-开始 点击
        NEWS_TASK_THREE_COMPLETE("news_task_three_complete"),// 推送任务-任务3-完成 点击
        /**
         * Task three alone has two extra keys, for the two room kinds, besides its start and
         * complete keys.
         */
        NEWS_TASK_THREE_ACCOMPANYING_ROOM("news_task_three_accompanying_room"),// 推送任务-任务3-陪玩房 点击
        NEWS_TASK_THREE_ORDINARY_ROOM("news_task_three_ordinary_room"),// 推送任务-任务3-普通房 点击
        NEWS_TASK_FOUR_START("news_task_four_start"),// 推送任务-任务4-开始 点击
        NEWS_TASK_FOUR_COMPLETE("news_task_four_complete"),// 推送任务-任务4-完成 点击
        NEWS_SUCCESSFUL_APPRENTICE("news_successful_apprentice"),// 推送-收徒-成功 点击
        /**
         * The identifier says FAILURE_TO_RECEIVE_APPRENTICE, but the key shortens this to
         * "news_failure_apprentice".
         */
        NEWS_FAILURE_TO_RECEIVE_APPRENTICE("news_failure_apprentice"),// 推送-收徒-失败 点击
        NEWS_ROB("news_rob"),// 推送-抢未接单 点击
        /**
         * The identifier ends in SUCCESS, but the key ends in "succeed".
         */
        NEWS_ROB_SUCCESS("news_rob_succeed"),// 推送-抢单成功 点击
        //==================消息推送事件ID==================
        MENTOR_PUSH("mentor_push"),// 导师推送 点击
        /**
         * The key equals the identifier in lowercase.
         */
        MENTOR_PUSH_JUMP("mentor_push_jump"),// 导师推送 跳转次数点击
        GLOBAL_PUSH_JUMP("global_push_jump"),// 全服推送 跳转次数点击

        // 人脉厅
        EVENT_HALL_ADDMEMBERS_USERID_CLICK("hall_addMembers_userid_click"),// 人脉厅-以ID形式-搜索邀请码
        /**
         * The addMembers part of these keys keeps a capital M; "hall_addMembers_wx_click" must
         * match case exactly.
         */
        EVENT_HALL_ADDMEMBERS_WX_CLICK("hall_addMembers_wx_click"),// 人脉厅-以微信形式-添加厅员
        EVENT_HALL_ADDMEMBERS_QQ_CLICK("hall_addMembers_qq_click"),// 人脉厅-以QQ形式-添加厅员
        EVENT_HALL_PASSWORD_SHARE_WX("hall_password_share_wx"),// 人脉厅-密码分享微信
        EVENT_HALL_PASSWORD_SHARE_QQ("hall_password_share_qq"),// 人脉厅-密码分享QQ
        /**
         * The spelling JION / jion is the same in identifier and key, so it has to be kept to
         * match.
         */
        EVENT_JION_HALL_PASSWORD_EVENT("jion_hall_password_event"),// 设置密码点击

        // 语音房
        EVENT_ROOM_MY_HALL_CLICK("room_my_hall_click"),// 我的人脉厅点击数
        /**
         * The key equals the identifier without the EVENT_ prefix, in lowercase.
         */
        EVENT_ROOM_RECOMMEND_CLICK("room_recommend_click"),// 房间活动-每分钟进入房间推送一次
        /**
         * The identifier speaks of a gift value rank, but the key is "room_gift_guard_list".
         */
        EVENT_ROOM_GIFT_VALUE_RANK("room_gift_guard_list"),// 房间内礼物值打赏榜点击
        EVENT_MP_ROOM_SHARE_CLICK("mp_room_share_click"),// 语音房间右上角分享点击数
        /**
         * The identifier splits SMASH_EGG, while the next one writes SMASHEGG. Both keys use the
         * same camel-case "smashEgg".
         */
        EVENT_MP_ROOM_SMASH_EGG_CLICK("mp_room_smashEgg_click"),// 语音房砸蛋入口点击数
        EVENT_MP_ROOM_SMASHEGG_CHOOSE("mp_room_smashEgg_choose"),// 语音房砸蛋在面板选择点击数
        /**
         * This mp-room constant returns "room_hour_rankingList_click", which has no mp_ prefix.
         * EVENT_IN_ROOM_RANKING_LIST_CLICK below returns the separate key
         * "room_rankingList_click".
         */
        EVENT_MP_ROOM_RANKING_LIST_CLICK("room_hour_rankingList_click"),// 语音房间小时榜单点击数
        EVENT_MP_ROOM_MUSIC_CLICK("mp_room_music_click"),// 语音休闲房间音乐点击数
        EVENT_MP_ROOM_SET_TOPIC_CLICK("mp_room_setTopic_click"),// 语音休闲房间话题点击数
        EVENT_MP_ROOM_CLOSE_MIC_CLICK("mp_room_close_mic_click"),// 滋润值提升-主人停留点击数
        EVENT_MP_ROOM_CLOSE_SOUND_CLICK("mp_room_close_sound_click"),// 滋润值降低-主人停留点击数
        EVENT_MP_ROOM_EMOTICON_CLICK("mp_room_emoticon_click"),// 滋润值提升-进入表情按钮
        EVENT_MP_ROOM_MORE_CLICK("mp_room_more_click"),// 麦位更多-每点击一次
        /**
         * This key, "room_gift_open_click", is distinct from "roomcp_gift_open_click" and from
         * "cp_room_gift_click" in the CP block.
         */
        EVENT_MP_ROOM_GIFT_CLICK("room_gift_open_click"),// 房间礼物打开事件

        EVENT_IN_ROOM_RANKING_LIST_CLICK("room_rankingList_click"),// 语音休闲房间榜单点击数
        // CP房
        EVENT_CP_ROOM_SHARE_CLICK("cp_room_share_click"),// cp房间右上角分享点击数
        /**
         * Each key in this CP block is the matching mp-room key with "mp_" replaced by "cp_". The
         * ranking and gift keys are the exceptions, because their mp-room forms do not start with
         * "mp_room_".
         */
        EVENT_CP_ROOM_SMASH_EGG_CLICK("cp_room_smashEgg_click"),// cp砸蛋抽屉入口点击数
        EVENT_CP_ROOM_SMASHEGG_CHOOSE("cp_room_smashEgg_choose"),// cp房砸蛋选择点击数
        /**
         * The key "cp_room_rankingList_click" has no "hour" part, unlike the mp-room ranking key
         * "room_hour_rankingList_click".
         */
        EVENT_CP_ROOM_RANKING_LIST_CLICK("cp_room_rankingList_click"),// cp房间榜单点击数
        EVENT_CP_ROOM_MUSIC_CLICK("cp_room_music_click"),// cp房间音乐点击数
        EVENT_CP_ROOM_SET_TOPIC_CLICK("cp_room_setTopic_click"),// cp房间话题点击数
        EVENT_CP_ROOM_CLOSE_MIC_CLICK("cp_room_close_mic_click"),// cp房间滋润值提升-下麦点击数
        EVENT_CP_ROOM_CLOSE_SOUND_CLICK("cp_room_close_sound_click"),// cp房间滋润值降低-闭麦点击数
        EVENT_CP_ROOM_EMOTICON_CLICK("cp_room_emoticon_click"),// cp房间滋润值提升-表情点击数
        EVENT_CP_ROOM_MORE_CLICK("cp_room_more_click"),// cp房间麦位更多
        /**
         * The key is "cp_room_gift_click" with no "open"; the mp-room gift key is
         * "room_gift_open_click".
         */
        EVENT_CP_ROOM_GIFT_CLICK("cp_room_gift_click"),// cp房间礼物点击

        // 我的首页
        EVENT_MY_RECOMMEND_CLICK("my_recommend_click"),// 我的推荐点击数

        // 资料卡
        data_card_gift_send_click("data_card_gift_send"),// 给麦上用户送礼
        /**
         * These identifiers end in _click, but their keys do not. For example,
         * data_card_gift_send_click returns "data_card_gift_send".
         */
        data_card_magic_send_click("data_card_magic_send"),// 给麦上用户送魔法表情
        data_card_decoration_send_click("data_card_decoration_send"),// 给麦上用户送一次活动道具
        data_card_follow_click("data_card_follow"),// 资料卡  关注
        data_card_kickout_room_click("data_card_kickout_room"),// 资料卡  踢出房间
        data_card_set_admin_click("data_card_set_admin"),// 资料卡  设置房管员
        /**
         * Both the identifier and the key spell "dard" here, so the key is
         * "data_dard_join_blacklist".
         */
        data_dard_join_blacklist_click("data_dard_join_blacklist"),// 资料卡  加入黑名单
        /**
         * The identifier spells "dard", but the key spells "card" ("data_card_homepage"). The
         * identifier therefore cannot be used to guess the key.
         */
        data_dard_homepage_click("data_card_homepage"),// 资料卡  查看主页

        //===============资料卡事件ID===============
        data_dard_close_mic_click("data_dard_close_mic"),// 资料卡-禁麦
        /**
         * These keys keep "data_dard_" as written, unlike the "data_card_" keys above.
         */
        data_dard_takeOut_mic_click("data_dard_takeOut_mic"),// 资料卡-踢麦
        data_dard_lock_mic_click("data_dard_lock_mic"),// 资料卡-锁麦
        data_dard_report_click("data_dard_report"),// 资料卡-举报

        //===========个人资料卡事件ID===========
        personal_data_101prove("personal_data_101prove"),// 个人资料卡-公会轮播图点击,点击一次

        // 游戏首页
        game_homepage_followroom("game_homepage_followroom"),// 游戏首页--关注房间
        /**
         * The key equals the identifier.
         */
        game_homepage_all_game("game_homepage_all_game"),// 游戏首页--全部游戏
        all_game_player("all_game_player"),// 全部游戏--玩
        all_game_choice("all_game_choice"),// 全部游戏--游戏tab

        // 房间最小化
        EVENT_ROOM_MINIMIZE_CLOSED("room_minimize_closed"),// 房间最小化关闭按钮点击

        // 房间列表项
        EVENT_ROOM_LIST_TYPE("room_list_type"),// 房间列表-房间按钮
        /**
         * The key equals the identifier without EVENT_, in lowercase.
         */
        EVENT_ROOM_LIST_LABEL("room_list_label"),// 房间列表标签

        // 签到挂件
        EVENT_POPUP_SIGN_IN_CLICK("popup_sign_in_click"),// 登录/注册流程-挂件挽留-挂件签到按钮
        /**
         * The key is "popup_sign_closed", without the "_in" that "popup_sign_in_click" has above.
         */
        EVENT_POPUP_SIGN_CLOSED("popup_sign_closed"),// 登录/注册流程-挂件挽留-关闭按钮

        /**
         * The key equals the identifier without EVENT_, in lowercase.
         */
        EVENT_GAME_HOMEPAGE_SIGN_CLICK("game_homepage_sign_click"),// 游戏首页+ 签到按钮
        EVENT_FIND_SIGN_CLICK("find_sign_click"),// 发现-签到按钮
        EVENT_FIND_TASK_CLICK("find_task_click"),// 发现-任务按钮
        /**
         * The key carries a capital F in "toFinsh"; the same spelling is used in
         * "cjtask_toFinsh_click" on the next line.
         */
        EVENT_TASK_TOFINSH_CLICK("task_toFinsh_click"),// 任务-去完成
        EVENT_CJTASK_TOFINSH_CLICK("cjtask_toFinsh_click"),// 长驻任务-去完成
        EVENT_MY_RADISH_CLICK("my_radish_click"),// 我的-萝卜点击
        EVENT_SIGN_SHARE_CLICK("sign_share_click"),// 签到中心点击分享
        EVENT_SIGN_REWARD_SHARE_CLICK("sign_reward_share_click"),// 签到奖励中心分享
        /**
         * The constant holds only the key; whether the switch was turned on or off is not part of
         * it.
         */
        EVENT_SIGN_REMIND_SWITCH("sign_remind_switch"),// 签到提醒开关
        EVENT_SIGN_IN_CLICK("sign_in_click"),// 签到按钮
        EVENT_SIGN_SUCCESS("sign_success"),// 签到成功
        EVENT_TASK_GET_CLICK("task_get_click"),// 领取任务奖励按钮
        EVENT_CJTASK_GET_CLICK("cjtask_get_click"),// 领取长驻任务奖励按钮
        /**
         * The key "re_sign_success" is distinct from "sign_success" two lines above.
         */
        EVENT_RE_SIGN_SUCCESS("re_sign_success"),// 补签成功

        /**
         * The key "hall_hallincome_click" differs from "hall_income_click" returned by
         * HALL_INCOME_CLICK; both keys exist.
         */
        EVENT_HALL_HALLINCOME_CLICK("hall_hallincome_click"),// 厅收益
        EVENT_HALL_ADDMEMBERS_CLICK("hall_addMembers_click"),// 添加厅成员

        // 资料卡
        DATA_CARD_CHAT("data_card_chat"),// 私聊

        // 全服广播
        FULL_GIFT_WATCHING("full_gift_watching"),// 全服礼物观看点击

        // 礼物贡献值
        EVENT_ROOM_GIFTVALUE_SWITCH("room_giftValue_switch"),// 打开打赏按钮
        /**
         * The key keeps the camel-case "giftValue" used in "room_giftValue_switch" above.
         */
        EVENT_DATA_CARD_CLEAN_GIFTVALUE("data_card_clean_giftValue"),// 资料卡清空贡献值

        // 打开离开模式
        EVENT_OPEN_LEAVE_MODE("open_leave_mode"),// 打开离开模式事件

        // 游戏首页
        game_homepage_player("game_homepage_player"),// 游戏首页-玩家
        game_homepage_matchsex("game_homepage_matchsex"),// 游戏首页-匹配性别
        game_homepage_hiparty("game_homepage_hiparty"),// 游戏首页-嗨派对
        room_hiparty("room_hiparty"),// 房间-嗨派对
        room_hiparty_slide("room_hiparty_slide"),// 房间-嗨派对-滑动
        game_player_beginmatch("game_player_beginmatch"),// 玩家-开始匹配
        game_player_choice("game_player_choice"),// 玩家-选择
        game_player_finishmatch("game_player_finishmatch"),// 玩家-结束匹配
        h5_gamepage_expression("h5_gamepage_expression"),// H5游戏界面-表情
        private_chat_favorite("private_chat_favorite"),// 私信-收藏
        game_homepage_activity("game_homepage_activity"),// 游戏首页-活动
        cp_room_activity("cp_room_activity"),// CP房间-活动
        /**
         * The identifier has an mp_ prefix, but the key is just "room_activity". The CP constant
         * above it keeps "cp_room_activity".
         */
        mp_room_activity("room_activity"),// 语音房-活动
        public_chat_banword("public_chat_banword"),// 公屏-违禁词

        // 声音匹配
        EVENT_SOUND_MATCH_LIKE("soundmatch_like"),// 声音匹配-喜欢
        /**
         * The keys in this group join the two words as "soundmatch", and some keep capitals, such
         * as "soundmatch_choiceSex".
         */
        EVENT_SOUND_MATCH_UNLIKE("soundmatch_unlike"),// 声音匹配-不喜欢
        EVENT_SOUND_MATCH_SUSPEND("soundmatch_suspend"),// 声音匹配-暂停
        EVENT_SOUND_MATCH_CHOICE_SEX("soundmatch_choiceSex"),// 声音匹配-选择性别
        EVENT_SOUND_MATCH_USE_OLD_POP("soundmatch_useOld_pop"),// 声音匹配-使用旧录音弹窗
        EVENT_SOUND_MATCH_RECORD_POP("soundmatch_record_pop"),// 声音匹配-录音弹窗
        /**
         * The key uses camel-case "sayHello".
         */
        EVENT_PRIVATE_CHAT_SAY_HELLO("private_chat_sayHello"),// 私信-打招呼

        // 我的声音
        EVENT_MY_SOUND_RECORD("my_sound_record"),// 我的声音-录音
        /**
         * The key equals the identifier without EVENT_, in lowercase.
         */
        EVENT_MY_SOUND("my_sound"),// 我的声音
        EVENT_MY_SOUND_RERECORD("my_sound_rerecord"),// 我的声音-重录
        EVENT_MY_SOUND_TEXT_SWITCH("my_sound_text_switch"),// 我的声音-切换文本
        EVENT_MY_SOUND_RECORD_SAVE("my_sound_record_save"),// 我的声音-保存录音

        // 新绑定手机号
        LOGIN_BINDING_PHONE_SKIP("binding_phone_skip"),// 绑定手机号-跳过按钮

        /**
         * start---首页数据埋点
         */
        EVENT_HOME_CHAT_NUMBER_OF_POINTS("home-chat-number-of-points"),//首页-悄悄话点击数
        /**
         * Keys in this block use hyphens instead of underscores; "home-page-private" and
         * "home_page_private" would be different strings.
         */
        EVENT_HOME_PAGE_PRIVATE("home-page-private"),//首页-私聊点击数
        EVENT_MESSAGE_START_CHATTER_BOX("message-start-chatterbox"),//聊天页-发起聊听团界面点击数
        EVENT_MESSAGE_CHATTER_BOX_POINTS("message-chatterbox-points"),//聊天页-见听团点击数
        /**
         * This key uses underscores ("home_start_chatterbox"), unlike its hyphenated neighbours.
         */
        EVENT_MESSAGE_HOME_START_CHATTER_BOX("home_start_chatterbox"),//消息尾部按钮点击
        EVENT_HOME_SOUND_MATCHING("home-sound-matching"),//首页/声音配对
        EVENT_HOME_GODDESS_OF_HARMONY("home-goddess-of-harmony"),//首页/和谐女神
        EVENT_HOME_LOBBY_CHAT("home-lobby-chat"),//首页/大厅聊天
        EVENT_HOME_SMALL_GAME("home-small-game"),//首页/小游戏
        EVENT_MATCH_MALE_ENTER_ROOM("match-male-enter-room"),//开启/找女神，男方进房
        EVENT_HOME_USER_LIST_WATCH_GAMES("home-user-list-watch-games"),//首页/用户列表/观战游戏
        EVENT_HOME_USER_LIST_STEP_INTO_ROOM("home-user-list-step-into-room"),//首页/用户列表/进入房间
        EVENT_HOME_VOICE_PARTY("home-voice-party"),//首页/音聊页
        EVENT_HOME_DROP_REFRESH("home-drop-refresh"),//首页/下拉刷新
        /**
         * The identifier says MINI_WORLD, but the key says "little-world".
         */
        EVENT_HOME_MINI_WORLD("home-little-world"),//首页/小世界页
        /**
         * The key "home-test" is declared among the regular events and is returned by getName()
         * like any other.
         */
        EVENT_HOME_TEST("home-test"),//测试事件
        /**
         * end---首页数据埋点
         */

        /**
         * start---世界数据埋点
         */
        EVENT_MINI_WORLD_PLAZA_JOINED_MORE("world-plaza-joined-more"),//首页/小世界/加入的广场/查看更多
        /**
         * World keys in this block are hyphenated and mostly start with "world-".
         */
        EVENT_MINI_WORLD_PLAZA_JOINED_FIND_WORLD("world-plaza-joined-find-world"),//首页/小世界/加入的广场/寻找世界
        EVENT_MINI_WORLD_SQUARE_INTO_WORLD("world-square-into-world"),//首页/小世界/推荐/进入小世界
        EVENT_MINI_WORLD_SQUARE_FIND_WORLD_MORE("world-square-find-world-more"),//首页/小世界/推荐/找更多
        EVENT_MINI_WORLD_SQUARE_SEARCH_WORLD("world-square-search-world"),//首页/小世界/推荐/搜索小世界
        EVENT_MINI_WORLD_PAGE_WORLD_NOTES("world-page-world-notes"),//首页/小世界/世界详情页/世界笔记
        EVENT_MINI_WORLD_PAGE_INVITATION_MEMBERS("world-page-invitation-members"),//首页/小世界/世界详情页/邀请参与者
        EVENT_MINI_WORLD_PAGE_VIEW_MEMBERS_LIST("world-page-view-members-list"),//首页/小世界/世界详情页/查看参与者
        EVENT_MINI_WORLD_PAGE_JOIN_WORLD("world-page-join-world"),//首页/小世界/世界详情页/加入世界
        EVENT_MINI_WORLD_PAGE_ENTER_WORLD("world-page-enter-world"),//首页/小世界/世界详情页/进入世界
        EVENT_MINI_WORLD_PAGE_INVITE_FRIENDS("world-page-invite-friends"),//首页/小世界/世界详情页/邀请好友
        /**
         * The key drops "about" and is shortened to "world-page-talk-next-time".
         */
        EVENT_MINI_WORLD_PAGE_TALK_ABOUT_NEXT_TIME("world-page-talk-next-time"),//首页/小世界/世界详情页/下次再说
        EVENT_MINI_WORLD_PAGE_REMOVE_MEMBERS("world-page-remove-members"),//首页/小世界/世界详情页/移除成员
        /**
         * The identifier says ADD_GROUP_CHAT, but the key is "world-page-enter-group-chat".
         */
        EVENT_MINI_WORLD_PAGE_ADD_GROUP_CHAT("world-page-enter-group-chat"),//首页/小世界/世界详情页/添加群聊
        EVENT_MINI_WORLD_PAGE_CLICK_GROUP_CHAT("world-page-click-group-chat"),//首页/小世界/世界详情页/点击群聊
        /**
         * The identifier says NO_MESSAGE, and the key is "world-page-no-message".
         */
        EVENT_MINI_WORLD_PAGE_NO_MESSAGE("world-page-no-message"),//首页/小世界/世界详情页/免打扰
        EVENT_MINI_WORLD_PAGE_REPORTING_WORLD("world-page-reporting-world"),//首页/小世界/世界详情页/举报世界
        EVENT_MINI_WORLD_PAGE_EXIT_WORLD("world-page-exit-world"),//首页/小世界/世界详情页/退出世界
        EVENT_MINI_WORLD_PAGE_EDIT_DATA("world-page-edit-data"),//首页/小世界/世界详情页/编辑资料
        EVENT_MINI_WORLD_PAGE_DISSOLUTION_WORLD("world-page-dissolution-world"),//首页/小世界/世界详情页/解散世界
        /**
         * This and the next two keys start with "room-" rather than "world-".
         */
        EVENT_MINI_WORLD_ROOM_BACK_TO_WORLD("room-back-to-world"),//首页/小世界/语音房间/返回世界
        EVENT_JOIN_MINI_WORLD_FROM_ROOM("room-join-world"),//语音房-加入小世界
        EVENT_FOLLOW_OWNER_FROM_ROOM("room-follow-owner"),//语音房-关注房主_区分_公屏
        /**
         * These four keys start with "world-page-", although their identifiers start with
         * EVENT_MINI_WORLD_.
         */
        EVENT_MINI_WORLD_EDITING_TOPICS("world-page-editing-topics"),//首页/小世界/语音房间/编辑话题
        EVENT_MINI_WORLD_CREATE_PARTY("world-page-create-party"),//首页/小世界/语音房间/创建小队
        EVENT_MINI_WORLD_JOIN_PARTY("world-page-join-party"),//首页/小世界/语音房间/加入小队
        EVENT_MINI_WORLD_MODIFY_PARTY_NAME("world-page-modify-party-name"),//首页/小世界/语音房间/修改小队名称
        /**
         * end---世界数据埋点
         */

        EVENT_WORLD_VIEW_WORLD_PAGE("world_view_wolrd_page"),// 世界页/访客页进入点数
        /**
         * Both this key and the unsuffixed one above keep "wolrd" as written. The "_b" suffix is
         * the only difference between them.
         */
        EVENT_WORLD_VIEW_WORLD_PAGE_B("world_view_wolrd_page_b"),// 世界页/访客页进入点数
        EVENT_WORLD_JOIN_GROUP("world_join_group"),// 世界页/访客页加入世界点击
        EVENT_WORLD_LEAVE_GROUP_CHAT("world_leave_group_chat"),// 世界页/访客页退出世界点击
        /**
         * Worked example: "world_page_enter_group_chat" here and "world-page-enter-group-chat"
         * above differ only in separators, so they are two distinct keys.
         */
        EVENT_WORLD_PAGE_ENTER_GROUP_CHAT("world_page_enter_group_chat"),// 世界页/访客页进入世界点击
        EVENT_WORLD_PAGE_ENTER_GROUP_CHAT_B("world_page_enter_group_chat_b"),// 世界页/群聊进入点击
        EVENT_WORLD_PAGE_NOTICE("world_page_notice"),// 世界页/查看世界笔记点击
        EVENT_WORLD_PAGE_ENTER_PARTY("world_page_enter_party"),// 世界页/访客页进入房间数
        /**
         * The "_b" key is separate from "world_page_enter_party" on the line above.
         */
        EVENT_WORLD_PAGE_ENTER_PARTY_B("world_page_enter_party_b"),// 世界页/Admin进入房间

        //世界页面动态评论-复制
        EVENT_WORLD_COPY_COMMENT("world_copy_comment"),
        //世界页面动态评论-举报
        EVENT_WORLD_REPORT_COMMENT("world_report_comment"),
        //世界页面动态评论-删除
        EVENT_WORLD_DELETE_COMMENT("world_delete_comment"),
        //世界页面动态评论-回复评论
        EVENT_WORLD_REPLY_COMMENT("world_reply_comment"),

        //世界页动态-更多
        EVENT_WORLD_MOMENTS_MORE("world_moments_more"),
        //世界页动态-删除
        EVENT_WORLD_DELETE_MOMENTS("world_delete_moments"),
        //世界页动态-举报
        EVENT_WORLD_REPORT_MOMENTS("world_report_moments"),
        //世界页动态-分享
        EVENT_WORLD_SHARE_MOMENTS("world_share_moments"),
        //世界页动态评论
        EVENT_WORLD_COMMENT_MOMENTS("world_comment_moments"),
        //世界页动态点赞
        EVEMT_WORLD_LIKE_MOMENTS("world_like_moments"),
        //世界页动态评论-评论数 评论数
        EVENT_WORLD_COMMENT_DYNAMIC("world_comment_dynamic"),
        //世界页/动态详情页进入
        EVENT_WORLD_MOMENTS_DETAILS("world_moments_details"),
        //世界页/动态详情页/点赞评论区
        EVENT_WORLD_LIKE_MOMENTS_B("world_like_moments_b"),
        //世界页/动态详情页/评论评论区
        EVENT_WORLD_COMMENT_MOMENTS_B("world_comment_moments_b"),
        //世界页/动态详情页/快捷点赞点击数
        EVENT_WORLD_LIKE_MOMENTS_C("world_like_moments_c"),

        //世界页-编辑-发布订单-成功
        EVENT_WORLD_PUBLISH_SUCCEED("world_publish_succeed"),
        //世界页-返回取消
        EVENT_WORD_RETURN_CANCEL("word_return_cancel"),
        //世界页-编辑页放弃
        EVENT_WORLD_GIVE_UP("world_give_up"),
        //世界页-编辑页-发布动态
        EVENT_WORLD_PUBLISH_MOMENTS("world_publish_moments"),
        //世界页/发布动态B
        EVENT_WORLD_PUBLISH_MOMENTS_B("world_publish_moments_b"),

        //设置-显示年龄
        EVENT_SETTING_SHOW_AGE("setting_show_age"),
        //设置-聊天匹配
        EVENT_SETTING_CHAT_MATCHING("setting_chat_matching"),
        //设置-隐私保护
        EVENT_SETTING_SECRET("setting_secret"),
        //设置-位置权限
        EVENT_SETTING_LOCATION("setting_location"),
        //设置-消息提醒（混合推送）
        EVENT_SETTING_NOTICE("setting_notice"),
        //设置-系统消息推送
        EVENT_SETTING_SYSTEM_NOTICE("setting_system_notice"),
        //首页-勾搭
        EVENT_HOME_PAGE_HOOK_UP("homepage_hook_up"),
        //首页-个人主页 点击数
        EVENT_HOME_PAGE_PERSONAL_PAGE("homepage_personal_page"),

        //广场-选择世界
        EVENT_SQUARE_CHOOSE_WORLD("square_choose_world"),
        //广场-推荐世界
        EVENT_SQUARE_RECOMMEND_WORLD("square_recommend_world"),
        //广场-加入广场
        EVENT_SQUARE_JOIN_WORLD("square_join_world"),
        //房间-礼物-发送失败
        EVENT_ROOM_GIFT_FAILED("room_gift_failed"),
        //房间-礼物-重试失败
        EVENT_ROOM_GIFT_RETRY_FAILED("room_gift_retry_failed"),
        //房间-礼物-重试成功
        EVENT_ROOM_GIFT_RETRY_SUCCEED("room_gift_retry_succeed"),

        //首页-一级页面点进数
        EVENT_HOME_FIRST_TAB("home_first_tab"),
        //首页-发现页-一级页面点进数
        EVENT_HOME_FIND_TAB("home_find_tab"),
        //首页-动态-发送
        EVENT_HOMEPAGE_MOMENT("homepage_moment"),
        //首页-礼物-切换TAB
        EVENT_HOMEPAGE_GIFT_CHANGE_TAB("homepage_gift_change_tab"),
        //首页-礼物-点击TIP
        EVENT_HOMEPAGE_GIFT_TIP("homepage_gift_tip"),
        //首页-礼物-去送礼
        EVENT_HOMEPAGE_GIFT_NO_TIP("homepage_gift_no_tip"),
        //首页-座驾-购买
        EVENT_HOMEPAGE_CAR("homepage_car"),

        //搜索-最近搜索
        EVENT_SEARCH_RECENT_SEARCH("search_recent_search"),
        //搜索-最近进入房间
        EVENT_SEARCH_RECENT_ENTER_ROOM("search_recent_enter_room"),
        //房间-活动入口-点击
        EVENT_ROOM_ACTIVITY_ENTRANCE("room_activity_entrance"),
        //房间-活动入口-点击
        EVENT_ROOM_ACTIVITY_ENTRANCE_B("room_activity_entrance_b"),
        //房间-欢迎他
        EVENT_ROOM_WELCOME_HIM("room_welcome_him"),
        //房间-关注他
        EVENT_ROOM_FOLLOW_HIM("room_follow_him"),
        //房间-礼物栏-开启贵族提示弹窗
        EVENT_ROOM_GIFT_OPEN_NOBLE("room_gift_title"),
        //房间-礼物栏-1元礼物tab
        EVENT_ROOM_GIFT_ONEYUAN_ENTRANCE("room_gift_entrance"),
        //资料完善-随机头像
        EVENT_INFORMATION_RANDOM_AVATAR("information_random_avatar"),
        //资料完善-随机昵称
        EVENT_INFORMATION_RANDOM_NAME("information_random_name"),
        //首页-打听他
        EVENT_HOME_PUSH_INQUIRE("home_push_inquire"),
        //一键登陆
        EVENT_ONE_CLICK_LOGIN("login_one_click"),
        //一键登陆-登陆成功
        EVENT_ONE_CLICK_LOGIN_SUCCEED("one_click_login_succeed"),
        //一键登陆-登陆失败
        EVENT_ONE_CLICK_LOGIN_FAILED("one_click_login_failed"),
        //一键登陆-更换方式
        EVENT_ONE_CLICK_LOGIN_CHANGE_ID("one_click_login_change_id"),
        //我的-官方主播
        EVENT_MY_OFFICIAL_ANCHOR("my_official_anchor"),

        //世界页/动态包含聊听团-点击次数
        EVENT_WORLD_MOMENT_CHAT("world_moment_chat"),
        //世界页/动态包含聊听团-点击解释按钮次数
        EVENT_WORLD_MOMENT_EXPLAIN("world_order_explain"),
        //世界页/动态包含聊听团B-点击次数
        EVENT_WORLD_MOMENT_CHAT_B("world_moment_chat_b"),
        //世界页-动态-聊听团-填写订单中心
        EVENT_WORLD_FILL_IN_ORDER("world_fill_in_order"),
        //世界页-动态-聊听团-填写订单页编辑
        EVENT_WORLD_SAVE_ORDER("world_save_order"),
        //世界页-动态-聊听团-填写订单页放弃
        EVENT_WORLD_ORDER_LEAVE("world_order_leave"),
        //世界页-动态-聊听团-填写订单页删除
        EVENT_WORLD_DELETE_ORDER("world_delete_order"),
        //世界页-动态-聊听团-填写订单页完成
        EVENT_WORLD_PUBLISH_ORDER_SUCCESS("world_publish_order_success"),

        //搜索-进入房间
        EVENT_SEARCH_ENTER_ROOM("search_enter_room"),
        //左下角红包按钮
        EVENT_ROOM_RED_PAPER("room_red_paper"),
        //想要发红包
        EVENT_ROOM_WANNA_GIVE_RED_PAPER("room_wanna_give_red_paper"),
        //红包金额记录
        EVENT_ROOM_RED_PAPER_RECORD("room_red_paper_record"),
        //抢红包成功
        EVENT_ROOM_RED_PAPER_SUCCESS("room_red_paper_success"),
        //抢红包失败
        EVENT_ROOM_RED_PAPER_FAILED("room_red_paper_failed"),
        //进入发红包页面
        EVENT_ROOM_GIVE_RED_PAPER_ENSURE("room_give_red_paper_ensure"),
        //发红包成功
        EVENT_ROOM_GIVE_RED_PAPER_SUCCESS("room_give_red_paper_success"),
        //红包规则
        EVENT_ROOM_RED_PAPER_RULE("room_red_paper_rule"),
        //分享红包发送
        EVENT_ROOM_SHARE_RED_PAPER("room_share_red_paper"),
        //红包非法尝试
        EVENT_ROOM_NOT_ENOUGH_MONEY("room_not_enough_money"),
        //首页自动进入红包房
        EVENT_ROOM_ENTER_RED_PAPER_ROOM("room_enter_red_paper_room"),
        //想要发1元红包
        EVENT_ROOM_WANNA_GIVE_ONE("room_wanna_give_one"),
        //红包设置
        EVENT_ROOM_RED_PAPER_SETTING("room_red_paper_setting"),
        //个人中心 使用名牌
        EVENT_MY_DRESSUP_NAMEPLATE_USE("my_dressup_Nameplate_use"),
        //个人中心 取消使用
        EVENT_MY_DRESSUP_NAMEPLATE_CANCEL("my_dressup_Nameplate_cancel"),
        //个人中心 制作名牌
        EVENT_MY_DRESSUP_NAMEPLATE_MAKE("my_dressup_Nameplate_make"),
        //房间-获得盲盒-弹出框
        EVENT_ROOM_BLIND_BOX_PROMPT_BOX("room_blind_box_prompt_box"),
        //房间-游戏-入口-点击次数
        EVENT_MP_ROOM_GAME_OPEN("mp_room_game_open"),
        //房间-游戏-更多游戏
        EVENT_MP_ROOM_MORE_GAME_CHOOSE("mp_room_more_game_choose"),
        //房间-鸭子
        EVENT_ROOM_DUCK("room_duck"),
        //房间-游戏-最小化窗口
        EVENT_GAME_MINIMIZE_WIDOW("game_minimize_window"),
        //房间-游戏-选择更多游戏
        EVENT_GAME_OPEN_OTHER_GAMES("game_Open_other_games"),

        //群相亲
        EVENT_ROOM_BLINDDATE_RULE("room_blinddate_rule"),
        /**
         * Every blind-date key is "room_blinddate_" followed by the lowercase suffix of the
         * identifier.
         */
        EVENT_ROOM_BLINDDATE_RESTART("room_blinddate_restart"),
        EVENT_ROOM_BLINDDATE_NEXT("room_blinddate_next"),
        EVENT_ROOM_BLINDDATE_RESULT("room_blinddate_result"),
        EVENT_ROOM_BLINDDATE_SHARE("room_blinddate_share"),
        EVENT_ROOM_BLINDDATE_JOIN("room_blinddate_join"),
        EVENT_ROOM_BLINDDATE_ENLIST("room_blinddate_enlist"),

        //================新接口优化
        //首页-切换一级Tab
        EVENT_HOME_TAB("home_tab"),
        //派对-切换Tab
        EVENT_HOME_PARTY_TAB("home_party_tab"),
        //广场-切换Tab
        EVENT_HOME_SQUARE_TAB("home_square_tab"),
        //消息-切换Tab
        EVENT_HOME_MESSAGE_TAB("home_message_tab"),
        //我的-切换Tab
        EVENT_HOME_MINE_TAB("home_mine_tab"),
        //首页-搜索
        EVENT_HOME_SEARCH("home_search"),
        //首页-进入房间
        EVENT_HOME_ENTERROOM("home_enterRoom"),
        //开启房间
        EVENT_OPENROOM("openRoom"),
        //首页-热门主播-点击率
        EVENT_HOME_POPULAR_ANCHOR_CLICK("home_popular_anchor_click"),
        //搜索-进入房间（密码房）
        EVENT_SEARCH_PASSWORD_ENTER_ROOM("search_password_enter_room"),
        //派对-进入房间
        EVENT_HOME_PARTY_ENTERROOM("home_party_enterRoom"),
        //派对-列表
        EVENT_HOME_PARTY_LIST("home_party_list"),
        //派对-Banner
        EVENT_HOME_PARTY_BANNER("home_party_banner"),
        //消息-模块活动消息中心
        EVENT_HOME_MESSAGE_ACTIVITY_CENTER("home_message_activity_center"),
        //广场-进入Banner
        EVENT_SQUARE_BANNER("square_banner"),
        //广场-推荐关注点击次数
        EVENT_SQUARE_RECOMMEND_FOLLOW("square_recommend_follow"),
        //我的-金币
        EVENT_HOME_MINE_GOLD_COINS("home_mine_gold_coins"),
        //金币-现在充值
        EVENT_GOLD_COINS_RECHARGE_NOW("gold_coins_recharge_now"),
        //我的-编辑资料
        EVENT_HOME_MINE_EDIT_INFORMATION("home_mine_edit_information"),
        //我的-行会
        EVENT_HOME_MINE_MY_GUILD("home_mine_my_guild"),
        //我的-装扮商城
        EVENT_HOME_MINE_DRESS_UP_SHOP("home_mine_dress_up_shop"),
        //主页-资料
        EVENT_HOMEPAGE_DATA("homepage_data"),
        //主页-礼物
        EVENT_HOMEPAGE_GIFT("homepage_gift"),
        //主页-关注进入
        EVENT_HOMEPAGE_FOLLOW_INTO_THE_ROOM("homepage_follow_into_the_room"),
        //主页点击-关注按钮
        EVENT_HOMEPAGE_FOLLOW("homepage_follow"),
        //主页点击-私聊按钮
        EVENT_HOMEPAGE_CHAT("homepage_chat"),
        /**
         * The key equals the identifier without EVENT_, in lowercase.
         */
        EVENT_NOT_ENOUGH_TO_RECHARGE("not_enough_to_recharge"),
        /**
         * The trailing comma before the semicolon is legal Java. New constants go before the
         * semicolon, and the constructor and getter follow it.
         */
        EVENT_GIFT_PANEL_TO_RECHARGE("gift_panel_to_recharge"),;


        /**
         * Holds the key given to the constructor. It is assigned once per constant, and getName()
         * returns it unchanged.
         */
        private String name;

        /**
         * An enum constructor is implicitly private, so only the constants declared above can
         * supply a key.
         */
        Event(String name) {
            this.name = name;
        }

        /**
         * Returns the constructor's key, for example "login_success" for EVENT_LOGIN_SUCCESS,
         * whereas name() would return "EVENT_LOGIN_SUCCESS".
         */
        public String getName() {
            return name;
        }
    }
}
