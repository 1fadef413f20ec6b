/*
 * Serializable splash bean; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.initial;

import java.io.Serializable;
import lombok.Data;

/**
 * 闪屏：图片、点击跳转的链接和类型
 */
@Data
public class SplashComponent implements Serializable {
    private String pict;
    private String link;
    private int type;
}
