/*
 * Handles the reply to a request that clears a room's gift value, as a callback that receives
 * either the updated value or an error string. A null value ends handling silently; otherwise an
 * error is shown as a toast, and on success the new value is stored locally, broadcast to the room
 * and recorded as a statistics event.
 */
package com.dratavan.erban.ui.widget;

import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class ClearGiftValueObserver extends DontWarnObserver<RoomGiftValue> {

    final UserCardDialog presenter;

    ClearGiftValueObserver(UserCardDialog presenter) {
        this.presenter = presenter;
    }


    @Override
    public void accept(RoomGiftValue data, String errorStr) {
        super.accept(data, errorStr);
        // Checked before the error, so a reply with no data never shows its error toast.
        if (null == data) {
            return;
        }
        if (null != errorStr) {
            ToastUtils.show(errorStr);
            return;
        }
        ToastUtils.show("清除成功");
        // Stores the value first so the local state is already current when the message built from
        // the same data goes out.
        GiftValueMrg.get().updateRoomGiftValue(data, true);
        GiftValueMrg.get().sendRoomGiftValueMsg(data);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_DATA_CARD_CLEAN_GIFTVALUE, "资料卡片-清除礼物值");
    }
}
