/*
 * Names the envelope whose data is a FansListInfo, with no extra fields.
 */
package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;

public class FansListResult extends ServiceResult<FansListInfo> {
}
