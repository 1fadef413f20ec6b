/*
 * Scroll-to-top request; WithdrawBillFragment reacts only to position 0.
 */
package com.dratavan.erban.p.event;

public class TopEvent {
    public int position;

    public TopEvent(int position) {
        this.position = position;
    }
}
