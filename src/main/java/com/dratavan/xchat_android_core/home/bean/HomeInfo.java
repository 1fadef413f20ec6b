/*
 * Holds one home-page section as a data bean: a numeric type, title and icon, the limits maxNum
 * and listNum, and a tag id. Its content comes either as an unparsed Gson JsonElement or as typed
 * lists of banners and rooms plus a ranking entry. Lombok's @Data also supplies equals, hashCode
 * and toString, and the hand-written accessors here take the place of the ones it would generate.
 */
package com.dratavan.xchat_android_core.home.bean;

import com.google.gson.JsonElement;

import java.util.List;

import lombok.Data;

@Data
public class HomeInfo {

    private int type;
    private String title;
    private String icon;
    /**
     * Left as a raw JSON tree, so callers convert it themselves to whatever type they expect.
     */
    private JsonElement data;
    private int maxNum;
    private int listNum;

    private String tagId;
    /**
     * These four fields are public, so code may read or replace them directly as well as through
     * the accessors below.
     */
    public List<BannerInfo> banners;
    public RankingInfo rankHome;
    public List<HomeRoom> hotRooms;
    public List<HomeRoom> listRoom;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public JsonElement getData() {
        return data;
    }

    public List<HomeRoom> getHotRooms() {
        return hotRooms;
    }

    public String getIcon() {
        return icon;
    }

    public int getListNum() {
        return listNum;
    }

    public List<HomeRoom> getListRoom() {
        return listRoom;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public RankingInfo getRankHome() {
        return rankHome;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setHotRooms(List<HomeRoom> hotRooms) {
        this.hotRooms = hotRooms;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setListNum(int listNum) {
        this.listNum = listNum;
    }

    public void setListRoom(List<HomeRoom> listRoom) {
        this.listRoom = listRoom;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setRankHome(RankingInfo rankHome) {
        this.rankHome = rankHome;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
