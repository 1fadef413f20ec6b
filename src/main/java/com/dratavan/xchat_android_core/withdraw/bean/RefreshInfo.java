package com.dratavan.xchat_android_core.withdraw.bean;

import lombok.Data;

/**
 * 提现账户有变化，列表要刷新
 */
@Data
public class RefreshInfo {

}
