/*
 * A gold tier that can be given away; amount and product name come from parsed data, and the
 * transient selected flag changes only through setSelected.
 */
package com.dratavan.xchat_android_core.pay.bean;

/**
 * 可赠送的金币档位；selected 只在本地列表里用
 */
public class GiveInfo {
    private int goldNum;
    private String goldProdName;
    private transient boolean selected;

    public int getGoldNum() {
        return goldNum;
    }

    public String getGoldProdName() {
        return goldProdName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
