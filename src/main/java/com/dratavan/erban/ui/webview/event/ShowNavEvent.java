/*
 * Holds a single isShowNav flag, with a Lombok getter, value equality and toString.
 */
package com.dratavan.erban.ui.webview.event;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class ShowNavEvent {


    public ShowNavEvent(boolean isShowNav) {
        this.isShowNav = isShowNav;
    }

    private boolean isShowNav;
}
