/*
 * Face configuration entry filled from the configuration JSON; Lombok @Data supplies the
 * accessors.
 */
package com.dratavan.xchat_android_core.room.face;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 一个房间表情（来自表情配置）：id、名字、英文名，它的图片（facePaths，按下标），以及随机表情的
 * 结果图片下标范围 resultIndexStart..resultIndexEnd（resultCount 为一次给出几个结果，0 为不随机）。
 */
@Data
public class FaceInfo implements Serializable {
    private int id;
    private String name;
    private String ENName;
    private int resultIndexStart;
    private int resultIndexEnd;
    private int resultCount;
    private List<String> facePaths;

    /** 第 index 张图片的地址，没有时为 null */
    public String getFacePath(int index) {
        // A missing list or an out-of-range index gives null instead of throwing; for example,
        // index 3 on a three-item list returns null.
        if (facePaths == null || index < 0 || index >= facePaths.size()) {
            return null;
        }
        return facePaths.get(index);
    }
}
