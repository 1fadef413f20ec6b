/*
 * Registers with NimUIKit the view holder that draws each custom attachment kind in a chat. The
 * pairs come from a table of class names, which are loaded by reflection. register is synchronized
 * and guarded by a flag, so the table is registered at most once per process, even when several
 * places or threads call it. A pair whose attachment class or holder class cannot be loaded is
 * skipped, and the other pairs still register.
 */
package com.dratavan.erban.ui.im.chat;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Which view holder draws each of the app's custom messages in a chat (registered once). The
 * classes are named, so a chat still opens when one of them is not in the build.
 */
public final class ChatViewHolders {

    /**
     * Each row holds the attachment class name first and the holder class name second. Several
     * attachment kinds share MsgViewHolderText. The names are plain strings, so the compiler does
     * not catch a renamed or moved class; its row is simply dropped when register runs.
     */
    private static final String[][] HOLDERS = {
            {"com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderTip"},
            {"com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderGift"},
            {"com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderGame"},
            {"com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderLevel"},
            {"com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderLottery"},
            {"com.dratavan.xchat_android_core.im.custom.bean.CarAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderText"},
            {"com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderText"},
            {"com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderText"},
            {"com.dratavan.xchat_android_core.im.custom.bean.CarveUpGoldThirdLevelAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderText"},
            {"com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleShakeHeartAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderText"},
            {"com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleSayHiAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderVoiceBottleSayHi"},
            {"com.dratavan.xchat_android_core.im.custom.bean.ReportFeedBackAttachment", "com.dratavan.erban.ui.im.chat.ReportFeedbackViewHolder"},
            {"com.dratavan.xchat_android_core.im.custom.bean.OpenSignInAttachment", "com.dratavan.erban.ui.im.chat.SignInNoticeMsgViewHolder"},
            {"com.dratavan.xchat_android_core.im.custom.bean.SysMsgVoiceAttachment", "com.dratavan.erban.ui.im.chat.SysMsgVoiceViewHolder"},
            {"com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderAudioParty"},
            {"com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxInitAttachment", "com.dratavan.erban.ui.im.chat.MVHChatterBoxStart"},
            {"com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderChatterBox"},
            {"com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderLuckyMoney"},
            {"com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderLuckyMoneyTips"},
            {"com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment", "com.dratavan.erban.ui.im.chat.MsgViewHolderAitFriends"},
            {"com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment", "com.dratavan.tutu.mentoring_relationship.viewholder.MasterMissionOneViewHolder"},
            {"com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment", "com.dratavan.tutu.mentoring_relationship.viewholder.ApprenticeMissionOneViewHolder"},
            {"com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment", "com.dratavan.tutu.mentoring_relationship.viewholder.MasterMissionThreeViewHolder"},
            {"com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment", "com.dratavan.tutu.mentoring_relationship.viewholder.ApprenticeMissionFourViewHolder"},
    };

    /**
     * Read and written only inside the synchronized register, so concurrent first calls cannot
     * both run the loop.
     */
    private static boolean registered;

    private ChatViewHolders() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized void register() {
        if (registered) {
            return;
        }
        // Set before the loop. A runtime exception thrown part way through the registrations
        // therefore does not lead a later call to register the earlier rows again.
        registered = true;
        for (String[] pair : HOLDERS) {
            try {
                // The casts are unchecked because Class.forName returns Class<?>. A name that
                // points at a class of the wrong type is not caught at this point.
                NimUIKit.registerMsgItemViewHolder((Class<? extends MsgAttachment>) Class.forName(pair[0]),
                        (Class<? extends MsgViewHolderBase>) Class.forName(pair[1]));
            } catch (ClassNotFoundException notInThisBuild) {
                // that message kind is drawn by the default row
            }
        }
    }
}
