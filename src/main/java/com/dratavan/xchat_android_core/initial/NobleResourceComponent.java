/*
 * Serializable bean holding the noble resource URL and an int version number.
 */
package com.dratavan.xchat_android_core.initial;

import java.io.Serializable;
import lombok.Data;

/**
 * 贵族资源配置
 */
@Data
public class NobleResourceComponent implements Serializable {
    private String resourceUrl;
    private int version;
}
