/*
 * Converts between a custom message JSON envelope and attachment objects: packData writes an
 * object holding integer "first" and "second" codes plus an optional "data" object, and parse
 * reads that same shape back. parse picks an attachment class from the first code, often narrowing
 * by the second code, then passes the "data" object to the chosen attachment's fromJson to fill
 * its fields. An unmapped code pair gives null, and an exception gives null or the attachment
 * built before the failure; no error is thrown to the caller. The two methods share no state
 * besides the constant log tag.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.dratavan.room_red_packet.attachment.RoomRedPacketAttachment;
import com.dratavan.room_red_packet.attachment.RoomRedPacketHideAttachment;
import com.dratavan.room_red_packet.attachment.RoomRedPacketOtherAttachment;
import com.dratavan.room_red_packet.attachment.RoomSendRedPacketAttachment;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.community.attachment.DynamicSysAttachment;
import com.dratavan.xchat_android_core.community.attachment.UnReadCountAttachment;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;
import com.dratavan.xchat_android_core.guild.attachment.GuildAttachment;
import com.dratavan.xchat_android_core.im.custom.AttachManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMissionTipsAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringSharingRoomAttachment;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatMemberCountAttachment;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatTopicAttachment;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.room.bean.LeaveModeAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.util.SaMsgUtil;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

/**
 * Implements MsgAttachmentParser, whose parse method receives the raw attachment string; the class
 * keeps no instance state, so each result depends only on the input string.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Tag under which parse logs each raw body before parsing it.
     */
    private static final String TAG = "CustomAttachParser";

    /**
     * Builds the envelope that parse reads; for example packData(12, 121, d) yields an object with
     * first 12, second 121 and data d, which parse turns into a MultiGiftAttachment filled from d.
     * The codes are not checked, so pairs that parse does not map are packed all the same.
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        // With null data the "data" key is left out entirely, so parse later reads null for it and
        // hands null to fromJson.
        if (data != null)
            object.put("data", data);
        // parse reads the fields by key, so the order of keys in this string does not matter to
        // it.
        return object.toJSONString();
    }

    /**
     * Works in three steps: parse the JSON, map the (first, second) pair to a new attachment, then
     * call fromJson with the "data" object. Returns null when the pair is not mapped, including
     * when first matches a case but second is not one of its listed values, such as first 12 with
     * second 122.
     */
    @Override
    public MsgAttachment parse(String json) {
        // The raw body is logged before any parsing, so input that later fails is still recorded.
        LogUtils.e(TAG, json);
        // Stays null unless a case below assigns it, and that null is what the method returns for
        // unmapped pairs.
        CustomAttachment attachment = null;
        try {
            // Malformed JSON throws here; because attachment is still null at this point, the
            // catch below leads to a null return.
            JSONObject object = JSON.parseObject(json);
            // getInteger returns an Integer that is unboxed here, so a missing "first" or "second"
            // key raises NullPointerException, which the catch turns into a null result.
            int first = object.getInteger("first");
            int second = object.getInteger("second");
            // Cases are of three kinds: some accept any second and pass it to the attachment, some
            // accept only listed seconds and leave attachment null otherwise, and two (17 and 33)
            // send every unlisted second to a catch-all class.
            switch (first) {
                case 1:
                    // Apart from 12, the first codes from 1 to 15 handled here accept any second
                    // and pass both codes to the attachment.
                    attachment = new AuctionAttachment(first, second);
                    break;
                case 2:
                    attachment = new RoomTipAttachment(first, second);
                    break;
                case 3:
                    attachment = new GiftAttachment(first, second);
                    break;
                case 6:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case 8:
                    // Codes 8 and 18 both produce RoomQueueMsgAttachment; here any second is
                    // accepted, while under 18 only 181 and 182 are.
                    attachment = new RoomQueueMsgAttachment(first, second);
                    break;
                case 9:
                    attachment = new FaceAttachment(first, second);
                    break;
                case 10:
                    attachment = new NoticeAttachment(first, second);
                    break;
                case 11:
                    attachment = new RedPacketAttachment(first, second);
                    break;
                case 12:
                    // Only 121 and 123 are mapped; for 122 or any other second the attachment
                    // stays null and the method returns null.
                    if (second == 121) {
                        attachment = new MultiGiftAttachment(first, second);
                    } else if (second == 123) {
                        attachment = new GiftBatchAttachment(first, second);
                    }
                    break;
                case 13:
                    attachment = new LotteryAttachment(first, second);
                    break;
                case 14:
                    attachment = new NobleAttachment(first, second);
                    break;
                case 15:
                    attachment = new CarAttachment(first, second);
                    break;
                case 16:
                    if (second == 162) {
                        // The magic attachments are built with no arguments, so the parsed codes
                        // are not passed to them here.
                        attachment = new MagicAllMicAttachment();
                    } else if (second == 161) {
                        attachment = new MagicAttachment();
                    } else if (second == 163) {
                        attachment = new MagicBatchAttachment();
                    }
                    break;
                case 17:
                    // 173 and 174 get their own classes; every other second, such as 171, becomes
                    // a MonsterStatusAttachment carrying that second.
                    switch (second) {
                        case 173:
                            attachment = new MonsterHuntingResultAttachment();
                            break;
                        case 174:
                            attachment = new MonsterAttackAttachment();
                            break;
                        default:
                            attachment = new MonsterStatusAttachment(second);
                            break;
                    }
                    break;
                case 18:
                    if (second == 181) {
                        // The literals equal the parsed first and second here, so this matches
                        // passing the parsed values; seconds other than 181 and 182 give null.
                        attachment = new RoomQueueMsgAttachment(18, 181);
                    } else if (second == 182) {
                        attachment = new RoomQueueMsgAttachment(18, 182);
                    }
                    break;
                case 19:
                    if (second == 191) {
                        attachment = new AssistantAttachment();
                    }
                    break;
                case 20:
                    switch (second) {
                        case 201:
                        case 202:
                        case 203:
                            // 201, 202 and 203 share RoomInfoAttachment and each receives the
                            // parsed second; 204 maps to RoomNoticeAttachment, and any other
                            // second gives null.
                            attachment = new RoomInfoAttachment(20, second);
                            break;
                        case 204:
                            attachment = new RoomNoticeAttachment(20, 204);
                            break;
                        default:
                            break;
                    }
                    break;
                case 21:
                    switch (second) {
                        case 211:
                            attachment = new LuckyMoneyAttachment();
                            break;
                        case 212:
                            attachment = new LuckyMoneyTipsAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 22:
                    switch (second) {
                        case 221:
                            // 224 is not listed, so it falls to the default and returns null like
                            // any other unknown second.
                            attachment = new InAppSharingRoomAttachment();
                            break;
                        case 222:
                            attachment = new InAppSharingFamilyAttachment();
                            break;
                        case 223:
                            attachment = new InAppSharingTeamAttachment();
                            break;
                        case 225:
                            attachment = new InAppSharingMiniWorldAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 23:
                    // Codes 23 and 51 both build SysMsgAttachment, each with its own first code
                    // and any second.
                    attachment = new SysMsgAttachment(23, second);
                    break;
                case 24:
                    attachment = new LevelUpAttachment(24, second);
                    break;
                case 25:
                    // FaceAttachment is shared with code 9; the literal 25 here equals the parsed
                    // first code.
                    attachment = new FaceAttachment(25, second);
                    break;
                case 26:
                    attachment = new RoomBoxPrizeAttachment(26, second);
                    break;
                case 27:
                    attachment = new MusicInfoAttachment(first, second);
                    break;
                case 28:
                    if (second == 281) {
                        // Only 281, 282 and 284 are mapped, so 283 or any other second yields
                        // null; 281 reuses GiftAttachment with first 28 instead of 3.
                        attachment = new GiftAttachment(28, 281);
                    } else if (second == 284){
                        attachment = new AitMeAttachment();
                    } else if (second == 282){
                        attachment = new AitFriendsAttachment();
                    }
                    break;
                case 30:
                    // Any second is accepted and passed on; the first code is not given to
                    // QueuingMicAttachment.
                    attachment = new QueuingMicAttachment(second);
                    break;
                case 32:
                    switch (second) {
                        case 321:
                        case 322:
                        case 323:
                        case 324:
                        case 325:
                            // Creation for 321 to 325 is handed to
                            // AttachManager.getCustomAttachment; if it returns null, fromJson is
                            // skipped and null is returned.
                            attachment = AttachManager.getCustomAttachment(32, second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 33:
                    // 339 gets RoomPartyGameAttachment; every other second, such as 331, becomes
                    // GameAttachment(33, second).
                    if (second == 339) {
                        attachment = new RoomPartyGameAttachment();
                    } else {
                        attachment = new GameAttachment(33, second);
                    }
                    break;
                case 34:
                    // Seconds here include four-digit values (3410 to 3413), so a second code is
                    // not always first times ten plus one digit; 343 and 3410 to 3412 share
                    // MentoringMissionTipsAttachment with the second passed in.
                    switch (second) {
                        case 341:
                            attachment = new MentoringMasterMissionOneAttachment();
                            break;
                        case 342:
                            attachment = new MentoringApprenticeMissionOneAttachment();
                            break;
                        case 344:
                            attachment = new MentoringMasterMissionTwoAttachment();
                            break;
                        case 345:
                            attachment = new MentoringApprenticeMissionTwoAttachment();
                            break;
                        case 346:
                            attachment = new MentoringMasterMissionThreeAttachment();
                            break;
                        case 347:
                            attachment = new MentoringApprenticeMissionThreeAttachment();
                            break;
                        case 348:
                            attachment = new MentoringMasterMissionFourAttachment();
                            break;
                        case 349:
                            attachment = new MentoringApprenticeMissionFourAttachment();
                            break;
                        case 3413:
                            attachment = new MentoringSharingRoomAttachment();
                            break;
                        case 343:
                        case 3410:
                        case 3411:
                        case 3412:
                            attachment = new MentoringMissionTipsAttachment(second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 35:
                    // Codes 35, 36 and 37 accept any second and pass both codes to the attachment.
                    attachment = new ImGameAttachment(35, second);
                    break;
                case 36:
                    attachment = new ImTipAttachment(36, second);
                    break;
                case 37:
                    attachment = new GameRespondAttachment(37, second);
                    break;
                case 41:
                    // 411, 412 and 413 each get their own class with both codes; any other second
                    // gives null.
                    if (second == 411) {
                        attachment = new OpenSignInAttachment(first, second);
                    } else if (second == 412) {
                        attachment = new CarveUpGoldSecondLevelAttachment(first, second);
                    } else if (second == 413) {
                        attachment = new CarveUpGoldThirdLevelAttachment(first, second);
                    }
                    break;
                case 42:
                    if (second == 421) {
                        // Codes 42, 43, 53, 56, 63 and 71 each map only one second (421, 431, 531,
                        // 561, 631 and 711); any other second under them gives null.
                        attachment = new RoomGiftValueAttachment();
                    }
                    break;
                case 43:
                    if (second == 431) {
                        attachment = new LeaveModeAttachment();
                    }
                    break;
                case 44:
                    if (second == 441) {
                        //猜拳
                        attachment = new ChatterBoxAttachment();
                    } else if (second == 442) {
                        //天空骰子
                        attachment = new DiceThrowAttachment();
                    } else if (second == 443) {
                        attachment = new ChatterBoxInitAttachment();
                    }
                    break;
                case 45:
                    // 452 and 453 share SysMsgVoiceAttachment with the second passed in, 451 and
                    // 454 each have their own class, and 455 or any other second gives null.
                    if (second == 452 || second == 453) {
                        attachment = new SysMsgVoiceAttachment(first, second);
                    } else if (second == 451) {
                        attachment = new VoiceBottleSayHiAttachment(first, second);
                    } else if (second == 454) {
                        attachment = new VoiceBottleShakeHeartAttachment(first, second);
                    }
                    break;
                case 46:
                    switch (second) {
                        case 461:
                            // The mini-world attachments here take no codes; 464 is not listed and
                            // results in null.
                            attachment = new MWChatMemberCountAttachment();
                            break;
                        case 462:
                            attachment = new MWChatTopicAttachment();
                            break;
                        case 463:
                            attachment = new OpenAudioPartyAttachment();
                            break;
                        case 465:
                            attachment = new JoinMiniWorldNoticeAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 50://超级管理员相关IM消息
                    // Whether a second is accepted rests entirely on SaMsgUtil.secondIsValid; when
                    // it returns false the result is null.
                    if (SaMsgUtil.secondIsValid(second)) {
                        attachment = new SuperAdminOpAttachment(first, second);
                    }
                    break;
                case 51:
                    attachment = new SysMsgAttachment(51, second);
                    break;
                case 52:
                    switch (second) {
                        case 523:
                            // 522 and 523 both map to DynamicSysAttachment, with the code written
                            // as a literal equal to the second.
                            attachment = new DynamicSysAttachment(523);
                            break;
                        case 522:
                            attachment = new DynamicSysAttachment(522);
                            break;
                        case 524:
                            attachment = new WorldDynamicAttachment(first, second);
                            break;
                        case 521:
                            //社区消息中 用于消除未读
                            attachment = new UnReadCountAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 53:
                    if (second == 531) {
                        attachment = new ActivityTimerAttachment();
                    }
                    break;
                case 56:
                    if (second == 561) {
                        attachment = new WelcomeAttachment();
                    }
                    break;
                case 57:
                    if (second == 571 || second == 572) {
                        // Only 571 and 572 are accepted, and both go to SysMsgV2Attachment with
                        // their own second.
                        attachment = new SysMsgV2Attachment(first, second);
                    }
                    break;
                case 59: //房间内红包
                    switch (second) {
                        case 591: //房间内送红包
                            attachment = new RoomSendRedPacketAttachment();
                            break;
                        case 592: //房间内其他
                            attachment = new RoomRedPacketOtherAttachment();
                            break;
                        case 593: //房间内自己发红包消息
                            attachment = new RoomRedPacketAttachment();
                            break;
                        case 594:
                        case 595:
                            // 594 and 595 share RoomRedPacketHideAttachment, which receives the
                            // second; 591 to 593 each use a class built with no arguments.
                            attachment = new RoomRedPacketHideAttachment(second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 63:
                    if (second == 631) {
                        attachment = new ReportFeedBackAttachment();
                    }
                    break;
                case 71:
                    if (second == 711) {
                        attachment = new GuildAttachment();
                    }
                    break;
                case 73:
                    switch (second) {
                        case 731:
                            // 731 to 735 each map to one class built with no arguments; any other
                            // second under 73 gives null.
                            attachment = new BlindDateMessageAttachment();
                            break;
                        case 732:
                            attachment = new BlindDateRoomDynamicEffectAttachment();
                            break;
                        case 733:
                            attachment = new BlindDateKickMsgAttachment();
                            break;
                        case 734:
                            attachment = new BlindDateSuccessAttachment();
                            break;
                        case 735:
                            attachment = new BlindDateSendLoveAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                // First codes not listed, such as 4, 5, 7, 29 or 31, leave attachment null.
                default:
                    break;
            }
            // Read even when attachment is null; it yields null when the key is absent, as happens
            // whenever packData was given null data, and that null goes straight to fromJson.
            final JSONObject data = object.getJSONObject("data");
            if (null != attachment) {
                // fromJson runs after attachment is assigned, so if it throws, the catch keeps the
                // attachment and it is returned with only the fields set before the failure.
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            // The exception is only printed, not rethrown or sent through LogUtils, so callers get
            // a null or partly filled result instead of an error.
            e.printStackTrace();
        }
        // null here means the body could not be parsed, a code was missing, or the code pair is
        // not mapped above.
        return attachment;
    }
}
