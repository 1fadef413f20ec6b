/*
 * Handles the gift dialog's send button for a profile card in the hall. It sends the gift to the
 * first listed recipient through GiftModel and reports failure or success to the dialog's
 * callback. On success it builds a hall message from the returned data and appends it to the
 * fragment's message list. The magic button does nothing.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * The gift button of a profile card opened in the public chat hall: the gift goes to the card's
 * user (POST /gift/send as a hall gift), then the hall shows it to everyone. Magic is not offered
 * in the hall.
 */
public class ProfileActionListener implements GiftDialog.GiftSendListener {

    private final PublicChatHallFragment fragment;

    public ProfileActionListener(PublicChatHallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int giftNum, String extra,
                                   boolean fromKnap, boolean isAll, GiftDialog.GiftSendCallback giftSendCallback) {
        // With no gift or no recipient, nothing is sent and the callback is never called.
        if (giftInfo == null || micMemberInfos == null || micMemberInfos.isEmpty()) {
            return;
        }
        // Only the first member's uid receives the gift.
        GiftModel.get().sendPersonalGiftInPublicChatHall(giftInfo.getGiftId(), micMemberInfos.get(0).getUid(), giftNum, extra, fromKnap)
                .subscribe((result, throwable) -> {
                    if (throwable != null || result == null || !result.isSuccess()) {
                        // The toast shows the error's message if there is one, the fixed failure
                        // text if there is no result, and otherwise the server's own message.
                        ToastUtils.show(throwable != null ? throwable.getMessage() : result == null ? "送礼失败" : result.getMessage());
                        if (giftSendCallback != null) {
                            giftSendCallback.onFailure();
                        }
                        return;
                    }
                    // The dialog hears of success before the hall message is built, so a failure
                    // while building that message does not reach the dialog.
                    if (giftSendCallback != null) {
                        giftSendCallback.onSuccess();
                    }
                    GiftToolbox.sendGiftPublicChatHallMessage(result.getData()).subscribe((message, error) -> {
                        // The panel may not exist yet, and a failed build is silently skipped.
                        if (error == null && fragment.messageListPanel != null) {
                            fragment.messageListPanel.onMsgSend(message);
                        }
                    });
                });
    }

    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long targetUid, GiftDialog.GiftSendCallback callback) {
    }
}
