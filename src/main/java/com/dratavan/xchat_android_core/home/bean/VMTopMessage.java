package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One marquee row: the news lines shown together (the row shows the first two).
 */
@Data
public class VMTopMessage implements Serializable {
    private List<TopMessage> topMessageList;
}
