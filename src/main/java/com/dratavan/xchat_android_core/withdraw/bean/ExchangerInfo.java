/*
 * Serializable holder for the diamond balance after an exchange.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 兑换后的钻石余额
 */
@Data
public class ExchangerInfo implements Serializable {
    public double diamondNum;
}
