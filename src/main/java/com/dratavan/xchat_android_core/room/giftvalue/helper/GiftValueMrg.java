/*
 * Pushes per-mic gift values into each RoomQueueInfo's GiftValueData, the LiveData the mic views
 * observe, using postValue so callers on any thread update them. Values arrive either as a full
 * room snapshot or as send-gift updates. Only updates carry a time, and lastUpdateTime drops any
 * update older than the newest one applied; clearObsever resets it when leaving. When the room
 * shows gift values, it also tells the server about mic moves through GiftValueModel, and it can
 * broadcast a snapshot as a chat room message.
 */
package com.dratavan.xchat_android_core.room.giftvalue.helper;

import android.util.Log;
import android.util.SparseArray;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import java.util.List;

/**
 * 房间麦位礼物值：把服务端的礼物值（全量或送礼带来的更新）放进各麦位的 GiftValueData，界面观察它显示。
 * 礼物值按 currentTime 只接受更新的。
 */
public class GiftValueMrg {
    private static final String TAG = "GiftValueMrg";

    /**
     * Volatile for the double-checked locking in get().
     */
    private static volatile GiftValueMrg instance;

    /**
     * 最后一次接受的礼物值的时间
     */
    private long lastUpdateTime;

    public static GiftValueMrg get() {
        if (instance == null) {
            synchronized (GiftValueMrg.class) {
                if (instance == null) {
                    instance = new GiftValueMrg();
                }
            }
        }
        return instance;
    }

    /**
     * 房间全量礼物值。notify 为真时先刷新各麦位是否显示。
     */
    public void updateRoomGiftValue(RoomGiftValue roomGiftValue, boolean notify) {
        if (roomGiftValue == null) {
            return;
        }
        // notify refreshes visibility first, through the boolean overload, before the values are
        // set.
        if (notify) {
            updateRoomGiftValue(true);
        }
        // Time 0 with full set skips the time check, so a snapshot is always applied and never
        // moves lastUpdateTime.
        applyValues(roomGiftValue.getGiftValueVos(), 0, true);
    }

    /**
     * 按房间是否开启礼物值刷新各麦位的显示；show 为假时一律隐藏
     */
    public void updateRoomGiftValue(boolean show) {
        // A mic is shown only when the caller allows it and the room has gift values turned on;
        // with show true but the room setting off, every mic is hidden.
        boolean visible = show && AvRoomDataManager.get().isShowGiftValue();
        SparseArray<RoomQueueInfo> queue = AvRoomDataManager.get().mMicQueueMemberMap;
        // The SparseArray is walked by index rather than by key, so every stored mic position is
        // visited whatever its number.
        for (int i = 0; i < queue.size(); i++) {
            RoomQueueInfo info = queue.valueAt(i);
            if (info != null && info.giftValueData != null) {
                info.giftValueData.getLdShow().postValue(visible);
            }
        }
    }

    /**
     * 送礼后的礼物值更新
     */
    public void updateMicQueueCharm(GiftValueCommonUpdate update) {
        if (update == null) {
            return;
        }
        applyValues(update.getGiftValueVos(), update.getCurrentTime(), false);
    }

    /**
     * 把房间礼物值发到聊天室，让房间里的人同步
     */
    public void sendRoomGiftValueMsg(RoomGiftValue roomGiftValue) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomGiftValue == null) {
            return;
        }
        RoomGiftValueAttachment attachment = new RoomGiftValueAttachment();
        attachment.setRoomGiftValue(roomGiftValue);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
        // On failure the error is only logged; nothing is retried.
        IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((m, throwable) -> {
            if (throwable != null) {
                Log.e(TAG, "sendRoomGiftValueMsg: " + throwable.getMessage());
            }
        });
    }

    /**
     * 离开房间：取下界面挂的观察者，时间归零
     */
    public void clearObsever() {
        // Reset so that the next room's first timed update is not rejected as older than the
        // previous room's last one.
        lastUpdateTime = 0;
        SparseArray<RoomQueueInfo> queue = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < queue.size(); i++) {
            RoomQueueInfo info = queue.valueAt(i);
            if (info != null && info.giftValueData != null) {
                info.giftValueData.removeObserver();
            }
        }
    }

    /**
     * 有人下麦：该麦位礼物值清零
     */
    public void handleDownMic(int micPosition, String uid) {
        RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (info != null && info.giftValueData != null) {
            // Only the local display at that position is zeroed; no server call is made here.
            info.giftValueData.getLdValue().postValue(0L);
        }
    }

    /**
     * 被挤下麦：同下麦
     */
    public void handleDownCrowdedMic(int micPosition, String uid) {
        handleDownMic(micPosition, uid);
    }

    /**
     * 重连后：刷新各麦位显示
     */
    public void handleReconnect(boolean show) {
        updateRoomGiftValue(show);
    }

    /**
     * 下麦时通知服务端清掉这个麦位的礼物值，成功后本地清零
     */
    public void requestDownMic(int micPosition, String uid) {
        // When the room hides gift values, no server call is made.
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        // The local value is zeroed only after the server call succeeds; on error nothing changes
        // locally.
        GiftValueModel.get().downMic(micPosition, uid).subscribe((s, throwable) -> {
            if (throwable == null) {
                handleDownMic(micPosition, uid);
            }
        });
    }

    /**
     * 上麦时通知服务端
     */
    public void requestUpMic(int micPosition, String uid) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        // Errors are only logged, and nothing is updated locally either way.
        GiftValueModel.get().upMic(AccountUtil.toLong(uid), micPosition).subscribe((s, throwable) -> {
            if (throwable != null) {
                Log.e(TAG, "requestUpMic: " + throwable.getMessage());
            }
        });
    }

    /**
     * 房间开关礼物值后刷新显示
     */
    public void openOrCloseGiftValue() {
        updateRoomGiftValue(true);
    }

    private void applyValues(List<IndexGiftValue> values, long time, boolean full) {
        if (values == null) {
            return;
        }
        // Timed updates older than lastUpdateTime are dropped, while equal times pass: with 1000
        // stored, an update at 900 is ignored and one at 1000 is applied. A time of 0 skips the
        // check and leaves the stored time alone.
        if (!full && time > 0) {
            if (time < lastUpdateTime) {
                return;
            }
            lastUpdateTime = time;
        }
        for (IndexGiftValue value : values) {
            // Each uid is mapped to its current mic position; if that position has no queue entry,
            // info is null and the value is skipped.
            int position = AvRoomDataManager.get().getMicPosition(value.getUid());
            RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
            if (info != null && info.giftValueData != null) {
                // postValue may be called off the main thread; observers get the latest value
                // posted.
                info.giftValueData.getLdValue().postValue(value.getGiftValue());
            }
        }
    }
}
