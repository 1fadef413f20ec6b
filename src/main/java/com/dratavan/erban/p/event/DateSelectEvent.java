/*
 * Date selection event; WithdrawBillFragment reloads only for type 0.
 */
package com.dratavan.erban.p.event;

public class DateSelectEvent {
    public long time;
    public int type;

    public DateSelectEvent(long time, int type) {
        this.time = time;
        this.type = type;
    }

}
