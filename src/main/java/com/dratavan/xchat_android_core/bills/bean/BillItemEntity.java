/*
 * Adapter row for a multi-type list: getItemType returns the fixed type passed to the constructor.
 * The public record fields stay null unless a caller assigns the one matching its bill kind.
 */
package com.dratavan.xchat_android_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 账单列表的一行：itemType 1 为日期标题（time 为当天毫秒数的字符串），2 为一条记录（记录放在对应字段里）
 */
public class BillItemEntity implements MultiItemEntity {
    private final int itemType;
    public String time;

    public ExpendInfo mGiftExpendInfo;
    public IncomeInfo mGiftInComeInfo;
    public ExpendInfo mChargeExpendInfo;
    public IncomeInfo mChatInComeInfo;
    public RedBagInfo mRedBagInfo;
    public IncomeInfo mWithdrawInfo;
    public NobleBillListInfo.NobleBillInfo nobleBillInfo;
    public RadishRecordInfo mRadishRecordInfo;
    public RadishGiftInfo mRadishGiftInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Fits header rows; the one-argument constructor leaves time null.
     */
    public BillItemEntity(int itemType, String time) {
        this.itemType = itemType;
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
