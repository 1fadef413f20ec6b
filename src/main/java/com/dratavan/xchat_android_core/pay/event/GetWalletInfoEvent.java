package com.dratavan.xchat_android_core.pay.event;

/**
 * 从服务端拿到了钱包，PayModel.getCurrentWalletInfo() 已是新值
 */
public class GetWalletInfoEvent {
}
