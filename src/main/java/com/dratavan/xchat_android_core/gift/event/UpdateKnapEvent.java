/*
 * Event built whole by its constructor; @Data still adds setters, so a receiver can change its
 * values.
 */
package com.dratavan.xchat_android_core.gift.event;

import lombok.Data;

/**
 * 背包礼物送出后，从背包里扣掉的数量。
 */
@Data
public class UpdateKnapEvent {
    private int giftId;
    private int sendNumber;

    public UpdateKnapEvent(int giftId, int sendNumber) {
        this.giftId = giftId;
        this.sendNumber = sendNumber;
    }
}
