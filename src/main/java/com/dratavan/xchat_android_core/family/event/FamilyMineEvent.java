/*
 * Event carrying a family id and a type; chained accessors make each setter return this, so one
 * expression can set both fields.
 */
package com.dratavan.xchat_android_core.family.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 我的家族有变化（加入、退出等），type 为操作类型。
 */
@Data
@Accessors(chain = true)
public class FamilyMineEvent {
    private String familyId;
    private int type;
}
