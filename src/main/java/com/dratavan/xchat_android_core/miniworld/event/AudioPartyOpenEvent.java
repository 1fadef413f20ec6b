package com.dratavan.xchat_android_core.miniworld.event;

import lombok.Data;

/**
 * 世界的语音派对已开启
 */
@Data
public class AudioPartyOpenEvent {

}
