package com.dratavan.xchat_android_core.miniworld.bean;

import lombok.Data;

/**
 * A category a world can be put into when editing it.
 */
@Data
public class MiniWorldEditClassifyInfo {
    private long id;
    private String typeName;
    private String pict;
}
