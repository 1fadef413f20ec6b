/*
 * Serializable charge product with public fields. isSelected is transient, so Java serialization
 * drops it and it reads back as false.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

/**
 * 充值商品：/chargeprod/list 的一项；isSelected 只在本地列表里用
 */
public class ChargeBean implements Serializable {
    public int chargeProdId;
    public String prodName;
    public int money;
    public transient boolean isSelected;

    public String getProdName() {
        return prodName;
    }

    public int getMoney() {
        return money;
    }
}
