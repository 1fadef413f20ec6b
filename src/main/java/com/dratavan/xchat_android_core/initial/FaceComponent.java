/*
 * Serializable holder for the face config, kept as one raw JSON string.
 */
package com.dratavan.xchat_android_core.initial;

import java.io.Serializable;
import lombok.Data;

/**
 * 表情配置（json 文本）
 */
@Data
public class FaceComponent implements Serializable {
    private String json;
}
