package com.dratavan.xchat_android_core.room.blinddate;

import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;

/**
 * 相亲房：上下麦时通知服务端
 */
public final class BlindDateHelper {
    private BlindDateHelper() {
    }

    public static void blindDateDownMic(int micPosition, String downUid) {
        if (!AvRoomDataManager.get().isBlindDateRoom()) {
            return;
        }
        AvRoomModel.get().blindDateDownMic(micPosition, downUid).subscribe((s, throwable) -> {
        });
    }

    public static void blindDateUpMic(int micPosition, String upUid) {
        if (!AvRoomDataManager.get().isBlindDateRoom()) {
            return;
        }
        AvRoomModel.get().blindDateUpMic(micPosition, upUid).subscribe((s, throwable) -> {
        });
    }
}
