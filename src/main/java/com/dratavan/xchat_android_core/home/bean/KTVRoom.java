/*
 * Holds the data for one KTV room card in a list adapter. Lombok @Data generates the accessors,
 * and getItemType returns itemType so the adapter can tell a filled grid cell from an empty one.
 */
package com.dratavan.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class KTVRoom implements Serializable ,MultiItemEntity {
    /**普通格子数据**/
    public static transient final int TYPE_GIRD = 1;
    /**空格子数据**/
    public static transient final int TYPE_GIRD_EMPTY = 2;
    private long roomUid;
    private long roomId;
    private String avatar;
    private String title;
    private String roomDesc;
    private String singingMusicName;
    private int onlineNum;
    private String roomPwd;
    /**
     * Defaults to TYPE_GIRD_EMPTY, so an instance built without calling setItemType renders as an
     * empty cell.
     */
    private int itemType = TYPE_GIRD_EMPTY ;

    @Override
    public int getItemType(){
        return itemType;
    }

}
