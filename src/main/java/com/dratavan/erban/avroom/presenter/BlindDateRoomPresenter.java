/*
 * Blind-date room presenter that lets the user take a seat only when BlindDateHelper accepts their
 * gender for that mic position. Otherwise it defers to BaseRoomPresenter.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.roomview.RoomMainView;
import android.annotation.SuppressLint;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.blinddate.BlindDateHelper;
import com.dratavan.xchat_android_core.user.UserModel;

public class BlindDateRoomPresenter extends BaseRoomPresenter<RoomMainView> {

    @Override
    @SuppressLint("CheckResult")
    public void upMicWithRoom(int micPosition, String account, boolean autoOpenMic, RoomInfo roomInfo, boolean isOwnerOrAdmin) {
        // Gender stays 0 when no login user is cached, and that value is still checked. A refusal
        // returns silently.
        int gender = 0;
        if (UserModel.get().getCacheLoginUserInfo() != null) {
            gender = UserModel.get().getCacheLoginUserInfo().getGender();
        }
        if (!canUpMic(gender, micPosition)) return;
        super.upMicWithRoom(micPosition, account, autoOpenMic, roomInfo, isOwnerOrAdmin);
    }

    private boolean canUpMic(int myGender, int micPosition) {
        return BlindDateHelper.canUpMic(myGender, micPosition);
    }
}
