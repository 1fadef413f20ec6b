package com.dratavan.xchat_android_core.community.bean;

import java.util.List;

import lombok.Data;

/**
 * One page of dynamics; nextDynamicId is the anchor of the next page.
 */
@Data
public class WorldDynamicListResult {

    private long nextDynamicId;
    private List<WorldDynamicBean> dynamicList;
}
