/*
 * A headwear's picture and effect addresses, with accessors from Lombok's @Data.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 相亲房选中后戴的头饰
 */
@Data
public class BlindDateHeadWearInfo implements Serializable {
    private String pic;
    private String effect;
}
