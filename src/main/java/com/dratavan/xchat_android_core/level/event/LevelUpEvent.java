/*
 * Event bean with the new wealth level name; the chained setters return this.
 */
package com.dratavan.xchat_android_core.level.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 财富等级升级
 */
@Data
@Accessors(chain = true)
public class LevelUpEvent {
    private String levelName;
}
