/*
 * Chat-panel action that, when tapped, records a statistics event, posts a HideInputEvent on the
 * default EventBus, shows a one-time guide while one is still due, and then calls
 * ChatterBoxHelper.topicBoxCanSend. Taps that come within one second of the last accepted tap are
 * dropped.
 */
package com.dratavan.erban.ui.im.actions;

import android.os.Handler;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.guide.GuideHelper;
import com.dratavan.xchat_android_core.im.chatterbox.ChatterBoxHelper;
import com.dratavan.xchat_android_core.im.chatterbox.HideInputEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import org.greenrobot.eventbus.EventBus;

public class ChatterBoxAction extends BaseAction {
    /**
     * Time in milliseconds of the last accepted tap; it starts at 0, so the first tap always
     * passes the check.
     */
    private long lastClick = 0;
    public static String sessionId;

    public ChatterBoxAction() {
        super(R.drawable.chat_icon_say, R.string.chat_action);
    }

    @Override
    public void onClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // 1秒内的重复点击不处理
        if (currentTimeMillis - lastClick > 1000) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_START_CHATTER_BOX,"消息-发起话匣子");
            EventBus.getDefault().post(new HideInputEvent());
            // Only accepted taps update this value. Example: an accepted tap at 5000 ms and a tap
            // at 5800 ms give 800, which is not above 1000, so the second tap is ignored.
            lastClick = currentTimeMillis;
            /**
             * 需要时弹出引导框
             * */
            if(GuideHelper.needShowGuide("key_guide_chatter_box")){
                // The guide is built in a posted Runnable, so it appears after the current click
                // handling returns. It is marked shown right after show(), and its own callback
                // dismisses it.
                new Handler().post(() -> {
                    GuideHelper guideHelper = new GuideHelper(getActivity());
                    guideHelper.show(() -> guideHelper.dismiss());
                    GuideHelper.setGuideShown("key_guide_chatter_box");
                });
            }
            ChatterBoxHelper.topicBoxCanSend();
        }
    }
}
