package com.dratavan.xchat_android_core.radish.event;

import lombok.Data;

/**
 * 萝卜钱包有变化
 */
@Data
public class RadishWalletInfoUpdateEvent {

}
