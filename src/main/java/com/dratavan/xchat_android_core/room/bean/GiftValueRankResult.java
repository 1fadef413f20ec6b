/*
 * Lombok-generated data holder for the list of GiftValueUserInfo rank entries in rankVos.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.util.List;

import lombok.Data;

@Data
public class GiftValueRankResult {
    private List<GiftValueUserInfo> rankVos;
}
