/*
 * Groups two lists of HomePageSelectRoom, selectRooms and recommemdRooms, as a Serializable bean;
 * either list is null until set, and Lombok's @Data adds equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomePageRecommendRoom implements Serializable {
    private List<HomePageSelectRoom> selectRooms;
    private List<HomePageSelectRoom> recommemdRooms;

    public List<HomePageSelectRoom> getRecommemdRooms() {
        return recommemdRooms;
    }

    public List<HomePageSelectRoom> getSelectRooms() {
        return selectRooms;
    }

    public void setRecommemdRooms(List<HomePageSelectRoom> recommemdRooms) {
        this.recommemdRooms = recommemdRooms;
    }

    public void setSelectRooms(List<HomePageSelectRoom> selectRooms) {
        this.selectRooms = selectRooms;
    }
}
