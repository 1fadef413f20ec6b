package com.dratavan.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

/**
 * /home/v3/tagindex: one tag's rooms and banners.
 */
@Data
public class ClassifiedRoomInfo {
    private List<HomeRoom> rooms;
    private List<BannerInfo> banners;
}
