/*
 * Drives the monster-hunting screen by running an attack request and a wallet fetch and publishing
 * their results into two observable state objects. An attack result is mapped to a status and
 * written to attackState. A successful attack also refreshes the wallet and broadcasts the attack
 * data as a chat-room message. Both requests answer through single-result subscribe callbacks that
 * receive either a value or a throwable.
 */
package com.dratavan.erban.monsterhunting.viewmodel;

import android.util.Log;

import com.dratavan.erban.base.BaseViewModel;
import com.dratavan.erban.monsterhunting.state.MonsterAttackState;
import com.dratavan.erban.monsterhunting.state.WalletState;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.monsterhunting.model.MonsterHuntingModel;
import com.dratavan.xchat_android_core.pay.PayModel;

import java.util.Locale;

public class MonsterHuntingViewModel extends BaseViewModel {

    /**
     * Public so layouts and observers can bind to them directly; each state object lives as long
     * as the view model.
     */
    public WalletState walletState = new WalletState();
    public MonsterAttackState attackState = new MonsterAttackState();

    /**
     * 攻击怪兽
     *
     * @param monsterId
     * @param roomUid
     * @param uid
     */
    public void attackMonster(String monsterId, String roomUid, String uid) {
        // Any throwable publishes status 3 with code -1 and no attack info, then returns early.
        MonsterHuntingModel.get().attackMonster(monsterId, roomUid, uid)
                .subscribe((r, throwable) -> {
                    if (throwable != null) {
                        updateAttackState(-1, throwable.getMessage(), null, 3);
                        return;
                    }

                    // status: 1 success, 2 request rejected, 3 no result
                    if (r != null && r.isSuccess()) {
                        MonsterAttackInfo data = r.getData();
                        // The wallet refresh runs on its own, so its result can arrive before or
                        // after the attack state below is published.
                        loadWalletInfo();
                        updateAttackState(r.getCode(), null, data, 1);

                        // The chat-room broadcast happens only after a successful attack. If
                        // sending fails, the error is only printed and attackState keeps status 1.
                        MonsterHuntingModel.get().sendMonsterHuntingMagicMessage(data)
                                .subscribe((chatRoomMessage, messageThrowable) -> {
                                    if (chatRoomMessage != null) {
                                        MonsterHuntingModel.get().onSendMonsterAttackMessageSuccess(chatRoomMessage);
                                    } else {
                                        messageThrowable.printStackTrace();
                                    }
                                });

                    } else if (r != null && !r.isSuccess()) {
                        Log.e("MonsterHuntingViewModel", String.format(Locale.getDefault(),
                                "attackMonster: code:%s, message: %s", r.getCode(), r.getMessage()));
                        updateAttackState(r.getCode(), r.getErrorMessage(), null, 2);
                    } else {
                        updateAttackState(-1, r.getErrorMessage(), null, 3);
                    }
                });
    }

    /**
     * Status is set last because setStatus is the only setter that notifies, so observers read
     * code, message and info already updated. The last parameter is the status value 1, 2 or 3.
     */
    private void updateAttackState(int code, String message, MonsterAttackInfo data, int monsterAttackInfoError) {
        attackState.setCode(code);
        attackState.setMessage(message);
        attackState.setAttackInfo(data);
        attackState.setStatus(monsterAttackInfoError);
    }

    /**
     * 加载钱包信息
     */
    public void loadWalletInfo() {
        // Fetches the wallet of the currently logged-in uid.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                .subscribe((walletInfo, throwable) -> {
                    // When the wallet arrives, it is stored and loading is set to true, which
                    // fires the notification. An error only sets loading to false and keeps the
                    // previous wallet.
                    if (walletInfo != null) {
                        walletState.setWalletInfo(walletInfo);
                        walletState.setLoading(true);
                    } else if (throwable != null) {
                        walletState.setLoading(false);
                    }
                });
    }
}
