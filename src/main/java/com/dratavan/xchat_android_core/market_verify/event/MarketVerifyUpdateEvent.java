package com.dratavan.xchat_android_core.market_verify.event;

/**
 * 商店审核开关有了新值，见 MarketVerifyModel.isMarketChecking()
 */
public class MarketVerifyUpdateEvent {
}
