/*
 * Plain data for one hall menu item: code, name, link and two images.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import lombok.Data;

/**
 * 厅主页的菜单项
 */
@Data
public class OptionInfo {
    private String code;
    private String name;
    private String url;
    private String maxImage;
    private String minImage;
}
