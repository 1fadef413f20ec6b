/*
 * Uses only @Getter and @Setter, so equals, hashCode and toString are the ones generated for the
 * parent and ignore targetUids.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 全麦送礼：在批量送礼的内容之外还有收礼人 uid 列表
 */
@Getter
@Setter
public class MultiGiftReceiveInfo extends GiftMultiReceiverInfo {
    private List<Long> targetUids;
}
