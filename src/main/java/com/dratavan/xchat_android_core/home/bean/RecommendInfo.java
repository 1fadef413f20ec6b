package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A titled group of recommended rooms.
 */
@Data
public class RecommendInfo implements Serializable {
    private String title;
    private List<HomeRoom> roomList;
}
