/*
 * Lombok holder; isIsGen returns the isGen flag under a getter name built from the whole field
 * name.
 */
package com.dratavan.xchat_android_core.room.bean;

import lombok.Data;

/**
 * 龙珠的结果：isGen 为已生成，value 为点数。
 */
@Data
public class DragonBarInfo {
    private boolean isGen;
    private String value;

    public boolean isIsGen() {
        return isGen;
    }
}
