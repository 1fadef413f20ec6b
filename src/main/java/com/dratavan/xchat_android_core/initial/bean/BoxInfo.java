/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for the two box settings
 * below.
 */
package com.dratavan.xchat_android_core.initial.bean;

import lombok.Data;

@Data
public class BoxInfo {
    /**
     * openBoxSwitch : 宝箱开关，false-关闭
     * openBoxSwitchLevelNo : 开箱等级
     */

    private boolean openBoxSwitch;
    private int openBoxSwitchLevelNo;
}
