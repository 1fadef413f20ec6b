/*
 * One tab of the gift panel, with a type and its titles for the selected and unselected states.
 */
package com.dratavan.xchat_android_core.gift.bean;

import android.view.View;

import lombok.Data;

@Data
public class GiftTab {
    private int type;
    private String selectedTitle;
    private String unSelectedTitle;
    private View itemView;

    /**
     * The unselected title comes before the selected one here, and itemView stays null until it is
     * set.
     */
    public GiftTab(int type, String unSelectedTitle, String selectedTitle) {
        this.type = type;
        this.unSelectedTitle = unSelectedTitle;
        this.selectedTitle = selectedTitle;
    }
}
