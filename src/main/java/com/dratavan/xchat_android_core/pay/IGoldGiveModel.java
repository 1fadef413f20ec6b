/*
 * Contract for gold gifting, implemented by GoldGiveModel: one call lists the tiers, the other
 * makes a transfer authorized by payment password.
 */
package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.pay.bean.GiveInfo;

import io.reactivex.Single;

import java.util.List;

public interface IGoldGiveModel {

    /**
     * 可选的赠送档位
     */
    Single<List<GiveInfo>> getGiveItemList();

    /**
     * 用支付密码把 goldNum 个金币送给 targetUid，成功时给出剩下的金币
     */
    Single<Integer> giveGold(long targetUid, int goldNum, String password);
}
