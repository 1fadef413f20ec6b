/*
 * Provides a GiftDialog.GiftSendListener whose two send actions do nothing, so subclasses override
 * only what they handle.
 */
package com.dratavan.erban.gift.callback;

import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;

import java.util.List;

public class BaseGiftSendCallback implements GiftDialog.GiftSendListener {
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> selectedMembers, int batchCount, String roomUid, boolean isAroundGift, boolean isSeatGift, GiftDialog.GiftSendCallback callback) {
    }

    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long receiveId, GiftDialog.GiftSendCallback callback) {

    }
}
