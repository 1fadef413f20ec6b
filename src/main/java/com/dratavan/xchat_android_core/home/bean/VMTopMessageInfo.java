package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Data of the home news marquee item (type 8): its rows.
 */
@Data
public class VMTopMessageInfo implements Serializable {
    private List<VMTopMessage> vmTopMessageList;
}
