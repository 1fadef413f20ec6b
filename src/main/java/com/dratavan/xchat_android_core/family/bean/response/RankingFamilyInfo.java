/*
 * Data for one family's row in a ranking; Lombok @Data generates all of its accessors.
 */
package com.dratavan.xchat_android_core.family.bean.response;

import lombok.Data;

/**
 * 家族排行的一行
 */
@Data
public class RankingFamilyInfo {
    private String id;
    private String name;
    private String icon;
    private int memberCount;
}
