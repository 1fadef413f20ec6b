/*
 * Serializable, so it can be put into an Intent or Bundle; Lombok adds the accessors.
 */
package com.dratavan.xchat_android_core.activity.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 抽奖活动推送的内容
 */
@Data
public class LotteryInfo implements Serializable {
    private String title;
    private String content;
    private String url;
}
