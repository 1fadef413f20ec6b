/*
 * Handles gift sending from a room's gift dialog. On a send click it collects the selected
 * members' uids. If GiftModel allows this gift for the user, it sends one room gift request and
 * reports the outcome through the dialog's callback. Otherwise it shows a noble level dialog and
 * reports failure. In a CP room it also logs two statistics events on every click, and magic
 * sending is left empty.
 */
package com.dratavan.erban.gift.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.giftdialog.NobleLevelDialog;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * 房间使用的礼物发送回调类
 */
public class RoomGiftSendCallback extends BaseGiftSendCallback {
    /**
     * Held weakly so this listener does not keep the context alive; once it is cleared, the
     * not-allowed branch shows nothing and does not call the callback.
     */
    private WeakReference<Context> contextRef;

    public RoomGiftSendCallback(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> selectedMembers, int giftNum, String fromPage, boolean isAroundGift, boolean isSeatGift, final GiftDialog.GiftSendCallback callback) {
        // The uids keep the order of selectedMembers, and an empty selection still sends a request
        // with an empty list.
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < selectedMembers.size(); i++) {
            uids.add(selectedMembers.get(i).getUid());
        }
        if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
            GiftModel.get().sendRoomGift(giftInfo.getGiftId(), uids, giftNum, fromPage,isAroundGift,isSeatGift)
                    .subscribe((BiConsumer<? super ServiceResult<GiftMultiReceiverInfo>, ? super Throwable>) (result, throwable) -> {
                        if (throwable != null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess();
                        }
                    });
        } else {
            if(contextRef != null && contextRef.get() != null) {
                Context context = contextRef.get();
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                // Falls back to level 0 when there is no cached user or no noble info.
                int userNobleLevel = 0;
                if (userInfo != null && userInfo.getNobleInfo() != null) {
                    userNobleLevel = userInfo.getNobleInfo().getLevel();
                }
                NobleLevelDialog dialog = new NobleLevelDialog(context, userNobleLevel, giftInfo.getLevel(), "送该礼物");
                dialog.show();
                callback.onFailure();
            }
        }
        // These events fire right after the request is started, whether or not the gift was
        // allowed, and before any result comes back.
        if(AvRoomDataManager.get().isCpRoom()){
            // 打开礼物框
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gift_open_click,"礼物面板按钮");
            // 点击赠送礼物
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gift_send_click,"礼物赠送按钮");
        }
    }

    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long uid, GiftDialog.GiftSendCallback callback) {

    }
}
