/*
 * Pairs a dialog type with the bean that dialog displays, forming one queue entry; Lombok
 * generates the getters, equality and toString.
 */
package com.dratavan.erban.avroom.allservice;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * <p> 弹窗队列数据 </P>
 */
@Getter
@EqualsAndHashCode
@ToString
public class DialogQueueData<T>{

    private RoomDialogType type;
    private T bean;

    public DialogQueueData(RoomDialogType type, T bean) {
        this.type = type;
        this.bean = bean;
    }
}
