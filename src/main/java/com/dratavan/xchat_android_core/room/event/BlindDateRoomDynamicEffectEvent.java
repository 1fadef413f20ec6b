/*
 * Event holding one BlindDateEffect. It is built empty and filled through the Lombok setter.
 */
package com.dratavan.xchat_android_core.room.event;

import com.dratavan.xchat_android_core.im.custom.bean.BlindDateEffect;
import lombok.Data;

/**
 * 配对房动态特效
 */
@Data
public class BlindDateRoomDynamicEffectEvent {
    private BlindDateEffect blindDateEffect;
}
