/*
 * A row for a multi-type list adapter: getItemType tells the adapter which row view to build, and
 * data holds the object that view shows.
 */
package com.dratavan.xchat_android_core.family.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 家族币账单列表的一行：itemType 1 为月份分隔（BillDateDivInfo），2 为一笔账（TransactionRecordInfo）
 */
public class VMBillItemInfo<T> implements MultiItemEntity {
    private final int itemType;
    /**
     * The compiler does not tie T to itemType, so whoever builds the row must pair the matching
     * data type with the type number.
     */
    private T data;

    public VMBillItemInfo(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
