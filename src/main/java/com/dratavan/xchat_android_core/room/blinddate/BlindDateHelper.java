package com.dratavan.xchat_android_core.room.blinddate;

import com.dratavan.xchat_android_core.auth.AuthModel;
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

    /**
     * The mic position shown in a row of the blind-date seat grid, plus one (the adapters look up
     * position - 1): row 0 is the presenter's seat, and rows 3, 4 trade places with 5, 6, as in
     * BlindDateRoomMicroView.getRealPosition, which places gifts and hearts on the same rows.
     * So the men's seats 0 to 3 fill the left of the two guest lines, the women's 4 to 7 the right.
     */
    public static int getBlindRoomMicPosition(int row) {
        if (row == 3 || row == 4) {
            return row + 2;
        } else if (row == 5 || row == 6) {
            return row - 2;
        }
        return row;
    }

    /** Whether the current user sits on the presenter's seat (-1). */
    public static boolean isMyselfPresenter() {
        return AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid()) == -1;
    }

    /**
     * Guests' seats are by gender: seats 0 to 3, on the left of the grid, are the men's (gender 1),
     * 4 to 7, on its right, the women's (gender 2). Other seats are not limited here.
     */
    public static boolean canUpMic(int gender, int micPosition) {
        if (micPosition >= 0 && micPosition <= 3) {
            return gender == 1;
        }
        if (micPosition >= 4 && micPosition <= 7) {
            return gender == 2;
        }
        return true;
    }

    /**
     * The word the room shows for gift value, used in the gift-value switch and mic tips.
     */
    public static String getKeyGiftValue() {
        return "礼物值";
    }
}
