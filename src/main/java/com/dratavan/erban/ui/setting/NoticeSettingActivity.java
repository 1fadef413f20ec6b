/*
 * Shows two notification switches, one for system messages and one for interactive messages. Each
 * is built at run time from the same row layout and appended to llContainer. Their starting states
 * come from the user expand object cached by UserModel; if that object is null, onCreate returns
 * before adding any row. Flipping a switch sends the new value through SettingsModel. On success
 * the cached object takes the new value; on failure the switch is set back to the cached value and
 * the error is toasted.
 */
package com.dratavan.erban.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.xchat_android_core.settings.SettingsModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

/**
 * 消息通知接收
 */

public class NoticeSettingActivity extends BaseActivity {
    /**
     * Settings object from UserModel.getUserExpand. Its flags set the switches' starting states
     * and change only after a request succeeds, so it holds the last accepted value.
     */
    private UserInfo.Location userExpand;

    private View sysNoticeItem;// 系统通知item
    private View interactiveNoticeItem;// 互动通知item
    private TutuSwitchView sysNoticeSwitch;
    private TutuSwitchView interactiveNoticeSwitch;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Logs a statistics event each time, before starting the activity.
     */
    public static void start(Context context) {
        //统计点击进入通知提醒设置的次数
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_NOTICE, "点击进入通知提醒设置的次数");
        context.startActivity(new Intent(context, NoticeSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        ButterKnife.bind(this);
        initTitleBar(R.string.notice_setting);
        // When this is null, the screen shows only the title bar and no switches.
        userExpand = UserModel.get().getUserExpand();
        if (userExpand == null) {
            return;
        }
        setupSwitches();
    }

    /**
     * The null checks let each row be inflated and added only once, so a repeated call sets the
     * state and listeners again without adding duplicate rows. Rows are inflated with a null
     * parent, so their size comes from the LayoutParams built here: full width, height from
     * dp_setting_sys_notice_item_height, side margins from dp_15, top margin from dp_10.
     */
    private void setupSwitches() {
        if (sysNoticeItem == null) {
            sysNoticeItem = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
            sysNoticeSwitch = sysNoticeItem.findViewById(R.id.switch_notice);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_setting_sys_notice_item_height));
            lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
            lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
            lp.topMargin = getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.dp_10);
            llContainer.addView(sysNoticeItem, lp);

            setName(sysNoticeItem, "系统通知");
            setDescription(sysNoticeItem, "关闭后，系统消息和官方小秘书不再提示");
        }
        sysNoticeSwitch.setOn(userExpand.isSysMsgNotify());
        sysNoticeSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean on) {
                //统计点击设置系统消息提醒的次数
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_SYSTEM_NOTICE, "点击设置系统消息提醒的次数" + on);
                SettingsModel.get().setSysMsgNotify(on)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {

                            @Override
                            public void accept(String s, String error) {
                                super.accept(s, error);
                                // On success the cache takes the new value. On error the cache
                                // still holds the old value, so setOn restores the switch from it.
                                if (error == null) {
                                    userExpand.setSysMsgNotify(on);
                                } else {
                                    sysNoticeSwitch.setOn(userExpand.isSysMsgNotify());
                                    toast(error);
                                }
                            }
                        });
            }
        });

        if (interactiveNoticeItem == null) {
            interactiveNoticeItem = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
            interactiveNoticeSwitch = interactiveNoticeItem.findViewById(R.id.switch_notice);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_setting_sys_notice_item_height));

            lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
            lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
            lp.topMargin = getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.dp_10);
            llContainer.addView(interactiveNoticeItem, lp);

            setName(interactiveNoticeItem, "互动通知");
            setDescription(interactiveNoticeItem, "关闭后，收到动态互动消息不再提示");
        }
        interactiveNoticeSwitch.setOn(userExpand.isInteractiveMsgNotify());
        interactiveNoticeSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean on) {
                // Same request-and-revert flow as the system switch, but no statistics event is
                // logged.
                SettingsModel.get().interactiveMsgNotify(on)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {

                            @Override
                            public void accept(String s, String error) {
                                super.accept(s, error);
                                if (error == null) {
                                    userExpand.setInteractiveMsgNotify(on);
                                } else {
                                    interactiveNoticeSwitch.setOn(userExpand.isInteractiveMsgNotify());
                                    toast(error);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Both helpers do nothing for a null row or a row whose layout lacks the TextView.
     */
    private void setDescription(View itemView, String content) {
        if (itemView == null) return;
        TextView tv_desc = itemView.findViewById(R.id.tv_desc);
        if (tv_desc != null) {
            tv_desc.setText(content);
        }
    }

    private void setName(View itemView, String content) {
        if (itemView == null) return;
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        if (tv_name != null) {
            tv_name.setText(content);
        }
    }
}
