package com.dratavan.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

/**
 * /home/v4/titleIndex: one title's rooms and banners.
 */
@Data
public class TitleIndexInfo {
    private List<HomeRoom> rooms;
    private List<BannerInfo> banner;
}
