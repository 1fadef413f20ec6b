package com.dratavan.xchat_android_core.manager.event;

import lombok.Data;

/**
 * 厅信息变化
 */
@Data
public class HallInfoChangeEvent {

}
