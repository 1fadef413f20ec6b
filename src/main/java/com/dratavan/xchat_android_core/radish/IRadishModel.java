package com.dratavan.xchat_android_core.radish;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Observable;

public interface IRadishModel extends IModel {

    /**
     * 获取萝卜币账单
     *
     * @param page        页码
     * @param pagesize    每页数据量
     * @param spenddate   查询日期
     * @param balancetype 收支类型
     */
    Observable<RadishRecordResult> getRadishRecord(int page, int pagesize, long spenddate, byte balancetype);

    /**
     * May return an empty placeholder until the first fetch completes.
     */
    RadishWalletInfo getRadishWalletInfo();

    /**
     * The emitted wallet replaces the cached one.
     */
    Observable<RadishWalletInfo> updateRadishWallet();

    /**
     * Changes only the local cache, clamping at zero; no request is sent.
     */
    void minusRadish(int amount);
}
