package com.dratavan.xchat_android_core.pay.event;

/**
 * 本地改了钱包余额（如送礼扣金币），PayModel.getCurrentWalletInfo() 已是新值
 */
public class UpdateWalletInfoEvent {
}
