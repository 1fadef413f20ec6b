/*
 * Converts between Matisse CustomItem lists, path strings and server media. A null input list
 * gives a new empty list rather than null.
 */
package com.dratavan.erban.image2;

import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomItem转换器
 */
public class ImageItemConverter {

    /**
     * 对象列表转为路径列表
     */
    public static List<String> toPathList(List<CustomItem> list) {
        List<String> pathList = new ArrayList<>();
        if (list == null) return pathList;
        for (CustomItem item : list) {
            pathList.add(item.getPath());
        }
        return pathList;
    }

    /**
     * 媒体资源列表转为对象列表
     */
    public static ArrayList<CustomItem> toCustomItems(List<DynamicMedia> list) {
        ArrayList<CustomItem> itemList = new ArrayList<>();
        if (list == null) return itemList;
        for (DynamicMedia media : list) {
            CustomItem item = new CustomItem();
            item.setPath(media.getResUrl());
            // The file type starts at -1 and becomes 0 for JPG/PNG or 1 for GIF; any other format
            // keeps -1. The raw format string is copied as well.
            item.setFileType(-1);
            if (media.isJpgOrPng()) {
                item.setFileType(0);
            } else if (media.isGif()) {
                item.setFileType(1);
            }
            item.setFormat(media.getFormat());
            itemList.add(item);
        }
        return itemList;
    }

}
