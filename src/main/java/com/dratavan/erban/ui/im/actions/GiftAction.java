/*
 * Chat-panel action that opens a gift dialog for the chat partner and handles the dialog's send
 * callbacks. A gift send first checks noble eligibility, sends the gift to the first target user,
 * turns the server result into a private chat message and adds it to the message list. An
 * ineligible gift shows a noble level dialog instead. A magic send calls MagicModel and, on
 * success, lowers the local gold balance by the magic's price; both paths report back through the
 * dialog's GiftSendCallback.
 */
package com.dratavan.erban.ui.im.actions;

import android.annotation.SuppressLint;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.giftdialog.NobleLevelDialog;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

import java.util.List;

/**
 * <p> 送礼物
 */

public class GiftAction extends BaseAction implements GiftDialog.GiftSendListener {

    /**
     * Holds the dialog while it exists; the dismiss listener clears it, so the next tap builds a
     * fresh dialog.
     */
    private transient GiftDialog giftDialog;
    /**
     * Written to GiftDialog.rechargeStatTag just before a dialog is created; callers can reassign
     * it before tapping.
     */
    public String from="私聊";
    public GiftAction() {
        super(R.drawable.icon_gift_action, R.string.gift_action);
    }

    @Override
    public void onClick() {
        if (giftDialog == null) {
            GiftDialog.rechargeStatTag = from;
            // The account string is parsed as a long uid, so a non-numeric account throws
            // NumberFormatException here.
            giftDialog = new GiftDialog(getActivity(), Long.valueOf(getAccount()), false, false, true);
            giftDialog.setListener(this);
            giftDialog.setOnDismissListener(dialog -> giftDialog = null);
        }

        // Keeps a second tap from calling show() on a dialog that is already visible.
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetUsers,
                                   int giftNum, String face,boolean enableLuckyGift,
                                   boolean enableCustomSendSpNum, GiftDialog.GiftSendCallback sendCallback) {
        if (giftInfo == null) {
            return;
        }
        if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
            // Only the first entry of targetUsers is used, so the list must hold at least one
            // member.
            GiftModel.get().sendPersonalGift(giftInfo.getGiftId(), targetUsers.get(0).getUid(), giftNum, face,enableLuckyGift)
                    .doOnError(throwable -> {
                        if (sendCallback != null) {
                            sendCallback.onFailure();
                        }
                    })
                    .flatMap((Function<ServiceResult<GiftMultiReceiverInfo>, SingleSource<IMMessage>>) giftResult -> GiftToolbox
                            .sendGiftPrivateChatMessage(giftResult.getData()))
                    .subscribe(imMessage -> {
                        // The message is added to the list, and the dialog hears success, only
                        // once the chat message has been sent.
                        MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
                        if (sendCallback != null) {
                            sendCallback.onSuccess();
                        }
                    });

        } else {
            // 贵族等级不足时不能使用该礼物
            int userNobleLevel = 0;
            // The noble level stays 0 when there is no cached login user or no noble info; the
            // dialog compares it with the gift's required level.
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo != null && userInfo.getNobleInfo() != null) {
                userNobleLevel = userInfo.getNobleInfo().getLevel();
            }
            NobleLevelDialog dialog = new NobleLevelDialog(getActivity(), userNobleLevel, giftInfo.getLevel(),"送该礼物");
            dialog.show();
            sendCallback.onFailure();
        }
    }

    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long targetUid, GiftDialog.GiftSendCallback sendCallback) {
        //使用魔法表情
        MagicModel.get().sendMagic(magicInfo.getMagicId(), targetUid).subscribe(new BeanObserver<MagicReceivedInfo>() {
            @Override
            public void onErrorMsg(String msg) {
                // Errors from the magic request are shown as a toast with the message text and
                // reported to the dialog as a failure.
                ToastUtils.showToast(msg);
                if (sendCallback != null) sendCallback.onFailure();
            }

            @Override
            public void onSuccess(MagicReceivedInfo magicReceivedInfo) {
                //使用成功之后立即扣取本地余额
                PayModel.get().minusGold(magicInfo.getPrice());
                if (sendCallback != null) sendCallback.onSuccess();
            }
        });
    }
}
