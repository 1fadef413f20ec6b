package com.dratavan.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

/**
 * /home/v4/topic: more home rooms.
 */
@Data
public class HomeMoreData {
    private List<HomeRoom> rooms;
}
