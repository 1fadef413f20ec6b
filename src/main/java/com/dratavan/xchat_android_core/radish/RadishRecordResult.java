/*
 * Concrete ServiceResult subtype for RadishRecordListInfo, which gives parsers a non-generic
 * class.
 */
package com.dratavan.xchat_android_core.radish;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordListInfo;

public class RadishRecordResult extends ServiceResult<RadishRecordListInfo> {
}
