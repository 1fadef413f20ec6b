/*
 * Serializable search result holder with a search type code, a room uid and the matching
 * SearchRoomInfo entries; Lombok supplies the accessors.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SearchInfo implements Serializable {

    private int searchType;
    private long roomUid;
    private List<SearchRoomInfo> searchList;

}
