/*
 * Loads the red packet settings and sends a red packet through RoomRedPacketModel, reporting each
 * result to the attached view. Both requests are bound to the presenter's lifecycle, and each
 * callback checks that the view is still attached.
 */
package com.dratavan.erban.room_red_packet.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.room_red_packet.view.SendRedPacketView;
import com.dratavan.room_red_packet.bean.SendRedPacketResultBean;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;

import app.redpacket.RoomRedPacketModel;
import io.reactivex.Single;

public class SendRedPacketPresenter extends BaseMvpPresenter<SendRedPacketView> {

    public void loadConfig() {
        RoomRedPacketModel.get().fetchRedPacketConfig()
                .compose(bindToLifecycle())
                .subscribe(config -> {
                    if (getMvpView() != null) getMvpView().onRedPacketConfigLoaded(config);
                }, e -> {
                    if (getMvpView() != null) getMvpView().onRedPacketConfigFailed(e.getMessage());
                });
    }

    /**
     * amount and num are passed on as the entered strings, with no parsing here.
     */
    public void sendRedPacket(long roomUid, String amount, String num, int requirementType, String callText) {
        Single<SendRedPacketResultBean> send = RoomRedPacketModel.get().sendRedPacket(roomUid, amount, num, requirementType, callText);
        // The model gives no request when the user or the signature is missing.
        if (send == null) {
            // A missing request is reported as an ordinary failure with a fixed message.
            if (getMvpView() != null) getMvpView().onSendResult(false, "发送失败");
            return;
        }
        send.compose(bindToLifecycle())
                .subscribe(result -> {
                    if (getMvpView() != null) getMvpView().onSendRedPacketSuccess(result);
                }, e -> {
                    // A BalanceNotEnoughExeption gives true; every other error gives false with
                    // its message.
                    if (getMvpView() != null) getMvpView().onSendResult(e instanceof BalanceNotEnoughExeption, e.getMessage());
                });
    }
}
