/*
 * Chained setters from @Accessors return this, e.g. new ActivityEvent().setLotteryInfo(info) gives
 * back the event.
 */
package com.dratavan.xchat_android_core.activity.event;

import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 抽奖推送
 */
@Data
@Accessors(chain = true)
public class ActivityEvent {
    private LotteryInfo lotteryInfo;
}
