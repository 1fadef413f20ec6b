package com.dratavan.xchat_android_core.community.bean;

import lombok.Data;

/**
 * The chat partner's latest work order, and a tip to show once in the chat.
 */
@Data
public class LastOrderInfo {

    private WorkOrderShowInfo workOrder;
    private String tips;
}
