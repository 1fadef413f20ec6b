package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Data of the home KTV item (type 9): title, subtitle and the rooms split into pager pages.
 */
@Data
public class KTVRoomInfo implements Serializable {
    private String title;
    private String subTitle;
    private List<List<KTVRoom>> roomList;
}
