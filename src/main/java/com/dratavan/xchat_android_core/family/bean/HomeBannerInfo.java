package com.dratavan.xchat_android_core.family.bean;

import com.dratavan.xchat_android_core.home.bean.BannerInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * first/getBannerList: the banners of the first page and the home tab titles.
 */
@Data
public class HomeBannerInfo {
    private ArrayList<BannerInfo> firstPageBannerVos;
    private List<HomeTitleInfo> allVo;
}
