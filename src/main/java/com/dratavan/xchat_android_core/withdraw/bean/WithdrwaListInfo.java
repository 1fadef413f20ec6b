/*
 * Serializable bean for one withdrawal option. The two private fields are reachable only through
 * the accessors Lombok generates.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 提现档位：消耗的钻石、到账金额和手续费
 */
@Data
public class WithdrwaListInfo implements Serializable {
    public int cashProdId;
    public String cashProdName;
    public double diamondNum;
    public double cashNum;
    private double actualArrival;
    private double withdrawalFee;
    public boolean isSelected;
}
