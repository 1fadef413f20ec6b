/*
 * Abstract shop item that stores gold and radish prices (normal, renew and original) plus sale
 * flags, and leaves the id, the days and the price to pay to subclasses. A subclass picks between
 * the stored prices through isRenew, as HeadWearInfo does with its expire days.
 */
package com.dratavan.xchat_android_core.decoration.bean;

import java.io.Serializable;

/**
 * 商城里的装饰（座驾等）：名称、售价、续费价、原价，金币价和萝卜价，以及可用哪种货币购买。
 */
public abstract class BaseDecoration implements Serializable {
    private String name;
    private String priceStr;
    /**
     * price, renewPrice and originalPrice are int gold amounts; HeadWearInfo's getRealPrice
     * chooses between the first two.
     */
    private int price;
    private int renewPrice;
    private int originalPrice;
    /**
     * The radish fields have getters but no setters in this class, unlike name, priceStr, price
     * and renewPrice.
     */
    private int radishPrice;
    private int radishRenewPrice;
    private int radishOriginalPrice;
    /**
     * Three independent flags; nothing here keeps goldAndRadishSale in line with the other two.
     */
    private boolean goldSale;
    private boolean radishSale;
    private boolean goldAndRadishSale;

    public abstract long getDecorationId();

    /**
     * 当前应付的金币价（购买或续费）
     */
    public abstract int getRealPrice();

    /**
     * 当前应付的萝卜价（购买或续费）
     */
    public abstract int getRealRadishPrice();

    /**
     * 是否为续费（已拥有且未过期）
     */
    public abstract boolean isRenew();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(int renewPrice) {
        this.renewPrice = renewPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getRadishPrice() {
        return radishPrice;
    }

    public int getRadishRenewPrice() {
        return radishRenewPrice;
    }

    public int getRadishOriginalPrice() {
        return radishOriginalPrice;
    }

    public abstract int getDays();

    public abstract void setDays(int days);

    public boolean isGoldSale() {
        return goldSale;
    }

    public boolean isRadishSale() {
        return radishSale;
    }

    public boolean isGoldAndRadishSale() {
        return goldAndRadishSale;
    }
}
