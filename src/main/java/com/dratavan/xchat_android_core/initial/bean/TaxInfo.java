/*
 * Serializable bean holding the withdrawal tax tip text in one string field.
 */
package com.dratavan.xchat_android_core.initial.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 提现税费说明
 */
@Data
public class TaxInfo implements Serializable {
    private String tips;
}
