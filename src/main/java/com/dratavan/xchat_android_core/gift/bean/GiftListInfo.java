/*
 * Wraps the gift list; because it is Serializable, Java serialization succeeds only if each
 * GiftInfo is Serializable too.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 礼物列表（/gift/listV3 等接口的 data）。
 */
@Data
public class GiftListInfo implements Serializable {
    private List<GiftInfo> gift;
}
