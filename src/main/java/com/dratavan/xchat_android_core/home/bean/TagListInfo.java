package com.dratavan.xchat_android_core.home.bean;

/**
 * /home/v4/titleList: one title of the list.
 */
public class TagListInfo {
}
