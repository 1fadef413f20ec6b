package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 补签信息：type 1 分享即可补签，其它消耗 price 萝卜
 */
@Data
public class ReplenishSignInfo {
    private int type;
    private long price;
}
