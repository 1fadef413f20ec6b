/*
 * Builds the action lists shown on a user's profile card and in the report and blacklist popups.
 * Each item pairs a label, and for card items an icon, with a lambda that runs on tap. These
 * lambdas open chat screens, the gift dialog or the decoration store, run report, blacklist or
 * mute flows, and record statistics events. buildUserMenu and buildFriendMenu put card items
 * together from the item factories and return null when there is no other user to act on.
 */
package com.dratavan.erban.widgetutil;

import android.content.Context;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.widget.UserCardMenuItem;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.publicchat.mute.MuteHelper;
import com.dratavan.erban.ui.im.avtivity.BlackListManager;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.tutu.room_chat.activity.RoomMsgActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileMenus {

    /**
     * None of the parameters are used; the method only shows a fixed toast.
     */
    public static void showReportSuccess(int type, String content, int uid, int code) {
        ToastUtil.showToast("举报成功，我们会尽快为您处理");
    }

    /**
     * Returns four report categories in a fixed order. Tapping any of them only calls
     * showReportSuccess with that category's label.
     */
    public static List<PopupButton> buildReportOptions(int type, int uid, int code) {
        List<PopupButton> menus = new ArrayList<>();
        PopupButton item1 = new PopupButton(
                "政治敏感", () -> {
                    showReportSuccess(type, "政治敏感", uid, code);
                }
        );
        PopupButton item2 = new PopupButton(
                "色情低俗", () -> {
                    showReportSuccess(type, "色情低俗", uid, code);
                }
        );
        PopupButton item3 = new PopupButton(
                "广告骚扰", () -> {
                    showReportSuccess(type, "广告骚扰", uid, code);
                }
        );
        PopupButton item4 = new PopupButton(
                "人身攻击", () -> {
                    showReportSuccess(type, "人身攻击", uid, code);
                }
        );
        menus.add(item1);
        menus.add(item2);
        menus.add(item3);
        menus.add(item4);
        return menus;
    }

    /**
     * Returns null for a uid of 0 or less, or for the current user's own uid. Otherwise the order
     * is gift, private chat, decoration, follow and find-Ta, plus mute only when
     * PublicChatHallDataManager reports the viewer as room admin.
     */
    public static List<UserCardMenuItem> buildUserMenu(Context context, long uid, boolean isRoomChat, GiftDialog.GiftSendListener listener) {
        if (uid <= 0) {
            return null;
        }
        // Both uids are compared as strings. The same string, account, is also the chat target
        // passed to privateChatItem.
        String userId = String.valueOf(AuthModel.get().getCurrentUid());
        String account = String.valueOf(uid);
        // 自己的资料卡
        if (java.util.Objects.equals(userId, account)) {
            return null;
        }

        List<UserCardMenuItem> items = new ArrayList<>();
        // isRoomChat is passed through as giftItem's isFriendChat, and oversea is always true
        // here.
        items.add(giftItem(context, uid, isRoomChat, true, listener));
        items.add(privateChatItem(context, account, isRoomChat));
        items.add(decorationItem(context, uid));
        items.add(attentionItem());
        items.add(findTaItem());
        if (PublicChatHallDataManager.get().isRoomAdmin()) {
            items.add(muteItem(context, uid));
        }
        return items;
    }

    public static UserCardMenuItem privateChatItem(Context context, String nimAccount, boolean isRoomChat) {
        // isRoomChat selects the in-room message screen instead of the regular one-to-one chat.
        // The statistics event is recorded after either screen starts.
        return new UserCardMenuItem("私聊", R.mipmap.ic_private_chat, () -> {
            if (isRoomChat) {
                RoomMsgActivity.start(context, nimAccount);
            } else {
                NimP2PMessageActivity.start(context, nimAccount);
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.DATA_CARD_CHAT,"资料卡片-私聊计数");
        });
    }

    /**
     * Shown but marked disabled, with no tap action.
     */
    private static UserCardMenuItem findTaItem() {
        UserCardMenuItem item = new UserCardMenuItem("踩Ta", R.drawable.icon_dialog_find_ta, null);
        item.disabled = true;
        return item;
    }

    public static UserCardMenuItem decorationItem(Context context, long uid) {
        return new UserCardMenuItem("送装扮", R.drawable.icon_dialog_send_decaration, ()
                -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_decoration_send_click,"资料卡片-送装扮");
            DecorationStoreActivity.start(context, uid);
        });
    }

    public static UserCardMenuItem attentionItem() {
        // Has no tap action of its own.
        return new UserCardMenuItem("关注Ta", R.drawable.icon_dialog_attent, null);
    }

    public static UserCardMenuItem giftItem(Context context, long uid, boolean isFriendChat, boolean oversea, GiftDialog.GiftSendListener listener) {

        return new UserCardMenuItem("送礼物", R.drawable.icon_send_gift_ture, () -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_gift_send_click,"资料卡片-送礼物");
            // The fourth GiftDialog argument is always false here. The listener is attached only
            // when one is given.
            GiftDialog dialog = new GiftDialog(context, uid, isFriendChat, false, oversea);
            if (listener != null) {
                dialog.setListener(listener);
            }
            dialog.show();
        });
    }

    public static PopupButton blacklistItem(DialogManager dialog, String nimAccount) {
        return new PopupButton("拉黑", () -> {
            // Nothing is blacklisted until the user confirms the dialog. The toast then reports
            // success or failure depending on whether the call produced a throwable.
            dialog.show("加入黑名单,你将不再收到对方的信息", true, new DialogManager.OnOkListener() {
                @Override
                public void onOk() {
                    BlackListManager.get().addToBlackList(nimAccount)
                            .subscribe((aVoid, throwable) -> ToastUtil.show(null == throwable ? "已经成功将对方加入黑名单" : "加入黑名单失败"));
                }
            });
        });
    }

    public static PopupButton reportItem(Context context, long uid, String nimAccount) {
        return new PopupButton("举报", () -> Navigator.openUserReport(context, uid, nimAccount));
    }

    /**
     * Recorded as a public chat hall event, then the mute flow for uid runs through MuteHelper.
     */
    public static UserCardMenuItem muteItem(Context context, long uid) {
        return new UserCardMenuItem("禁言", R.drawable.icon_shut_up, () -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_banword,"公聊大厅禁言");
            new MuteHelper(context, uid).mute();
        });
    }

    /**
     * Uses the same null guards as buildUserMenu but always passes true as isFriendChat to the
     * gift item, and never adds the mute item.
     */
    public static List<UserCardMenuItem> buildFriendMenu(Context context, long uid, boolean isRoomChat, GiftDialog.GiftSendListener listener) {

        if (uid <= 0) {
            return null;
        }
        String userId = String.valueOf(AuthModel.get().getCurrentUid());
        String account = String.valueOf(uid);
        // 自己的资料卡
        if (java.util.Objects.equals(userId, account)) {
            return null;
        }

        List<UserCardMenuItem> items = new ArrayList<>();
        items.add(giftItem(context, uid, true, true, listener));
        items.add(privateChatItem(context, account, isRoomChat));
        items.add(decorationItem(context, uid));
        items.add(attentionItem());
        items.add(findTaItem());
        return items;
    }
}
