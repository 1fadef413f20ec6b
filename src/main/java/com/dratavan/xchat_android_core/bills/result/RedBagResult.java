package com.dratavan.xchat_android_core.bills.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.RedBagListInfo;

/**
 * 红包账单接口的结果
 */
public class RedBagResult extends ServiceResult<RedBagListInfo> {
}
