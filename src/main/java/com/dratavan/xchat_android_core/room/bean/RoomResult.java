package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * 查询房间的结果，data 为房间信息。
 */
public class RoomResult extends ServiceResult<RoomInfo> {
}
