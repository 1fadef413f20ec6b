/*
 * Carries a list position, a dynamic bean and a delete flag together as one event object; Lombok's
 * @Data generates the accessors, equals and hashCode.
 */
package com.dratavan.xchat_android_core.community.event;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import lombok.Data;

@Data
public class DynamicDetailFinishEvent {

    private int listPosition;
    private WorldDynamicBean bean;
    private boolean isDelete;

    public DynamicDetailFinishEvent(int listPosition, WorldDynamicBean bean, boolean isDelete) {
        this.listPosition = listPosition;
        this.bean = bean;
        this.isDelete = isDelete;
    }
}
