/*
 * Names the envelope whose data is a Boolean; nothing is added.
 */
package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

public class BooleanResult extends ServiceResult<Boolean> {
}
