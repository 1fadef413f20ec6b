/*
 * Event wrapping the balance after an exchange; Lombok supplies the getter and setter for data.
 */
package com.dratavan.xchat_android_core.withdraw.event;

import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import lombok.Data;

/**
 * 兑换成功，data 为兑换后的余额
 */
@Data
public class ExchangeInfoEvent {
    private ExchangerInfo data;

    public ExchangeInfoEvent(ExchangerInfo data) {
        this.data = data;
    }
}
