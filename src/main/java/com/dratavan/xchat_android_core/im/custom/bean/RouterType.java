/*
 * Integer codes naming destinations to jump to, such as a room, wallet, recharge or settings page.
 * The numbers are not contiguous, so any code value must be checked against these constants rather
 * than assumed to fall in a range.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

public class RouterType {

    //跳转房间
    public static final int ROOM = 1;
    public static final int H5 = 2;
    public static final int WALLET = 3;
    public static final int RED = 4;
    public static final int RECHARGE = 5;
    public static final int PERSON = 6;
    public static final int CAR = 7;
    public static final int DECORATION = 8;
    public static final int SYS_MSG = 9;
    public static final int FAMILY = 10;
    public static final int TEAM = 11;
    public static final int BG = 12;
    public static final int NEW_USER = 13;
    public static final int INVITATION = 14;
    public static final int PUBLIC_CHAT_HALL = 15;
    public static final int BINDING_ALI_PAY_ACCOUNT = 16;
    public static final int BINDING_PHONE = 17;
    public static final int SETTING_PAY_PWD = 18;
    /**
     * No constant is defined for 19; 21 is also skipped before the next value.
     */
    public static final int MY_RECOMMEND = 20;
    public static final int MODULE_HALL_HOME = 22;
    /**
     * 23 through 25 are not defined.
     */
    public static final int SIGN_IN = 26;
    public static final int DO_TASK = 27;
    public static final int MENTORING_RELATIONSHIP_HOME = 28;
    public static final int GAME_LIST = 29;
    public static final int PERSION_SETTING = 30;
    /**
     * Codes jump from 30 to 40; 31 through 39 are not defined.
     */
    public static final int POP_OUT = 40;//气泡
    public static final int MY_VOICE = 41;//语音


    public static final int VOICE_BOTTLE_PAGE = 42;//语音瓶子

    public static final int OPPOSITE_SEX_MATCHING = 43;

    public static final int CHAT_PARTY = 44;//语音聊天会

    public static final int CITY_MATCHING = 45;//同城速配

    public static final int GAME_MATCHING = 46;//專屬遊戲配對

    public static final int MINI_WORLD = 47;//迷你乐园


    public static final int MINI_WORLD_TEST = 48;//体验服迷你乐园


    public static final int MINI_WORLD_DETAIL = 49;//迷你乐园帖子详情

    public static final int IOS_USED_ONE = 50;


    public static final int SQUARE_PUBLISH = 51;


    public static final int FEED_BACK = 52;//我要反馈


    public static final int MY_NAMEPLATE = 53;//我的铭牌

    public static final int PRIVATE_CHAT = 54;


    /**
     * Codes jump from 54 to 59; 55 through 58 are not defined.
     */
    public static final int COMMUNITY_NOTICE_ACT = 59;//社区公告(官方公告和运营公告)
}
