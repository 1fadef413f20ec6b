package com.dratavan.erban.avroom.allservice;

/**
 * <p> 房间内弹窗类型 </P>
 */
public enum RoomDialogType {
    /**
     * 靓牌全服
     */
    Nameplate,
    /**
     * 年度公告
     */
    Annual

}
