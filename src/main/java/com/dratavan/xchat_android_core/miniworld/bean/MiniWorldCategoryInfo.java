package com.dratavan.xchat_android_core.miniworld.bean;

import lombok.Data;

/**
 * A world category tab.
 */
@Data
public class MiniWorldCategoryInfo {
    private long id;
    private String typeName;
}
