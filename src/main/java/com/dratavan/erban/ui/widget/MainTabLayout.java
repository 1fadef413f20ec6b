/*
 * Builds the home screen's bottom bar from four tabs plus a centre button, tracks the selected
 * position and reports clicks. Positions are fixed: 0 home, 1 square, 2 message, 3 me, 4 centre. A
 * click maps the view id to a position and calls selectTab, which updates each tab's selected
 * look, notifies the TabClickListener and stores the index; a statistics event is logged after
 * that. setTabsInfo applies server tab configuration by code, and setMsgNum and
 * setUnReadDynamicCount feed the badges on the message and square tabs.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.initial.bean.BottomTabsInfo;
import com.dratavan.xchat_android_core.initial.bean.TabInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.List;

/**
 * <p> 首页中tab
 */
public class MainTabLayout extends LinearLayout implements View.OnClickListener {


    private MainRedPointTab msgTab;

    private MainTabSVGA meTab;
    private MainRedPointTab squareTab;

    private TabClickListener tabClickListener;
    private MainTabSVGA homeTab;
    /**
     * -1 means nothing is selected yet, so the first selectTab call for any position goes through.
     */
    private int currentIndex = -1;
    private ImageView centerTab;

    public MainTabLayout(Context context) {
        this(context, null);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Clipping is turned off so child views may draw outside their own bounds.
        setClipChildren(false);
        inflate(context, R.layout.main_tab_layout, this);

        squareTab = (MainRedPointTab) findViewById(R.id.main_square_tab);
        msgTab = (MainRedPointTab) findViewById(R.id.main_msg_tab);
        meTab = (MainTabSVGA) findViewById(R.id.main_me_tab);
        homeTab = (MainTabSVGA) findViewById(R.id.main_home_tab);
        centerTab = (ImageView) findViewById(R.id.main_center_tab);

        homeTab.setOnClickListener(this);
        squareTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        centerTab.setOnClickListener(this);

        // Only the two badge tabs take dismiss listeners. Dragging away the message badge clears
        // all unread counts through the NIM message service, while the square badge's listener
        // does nothing.
        squareTab.setmListener(squareTabListener);
        msgTab.setmListener(msgTabListener);
    }

    private MainRedPointTab.DismissListener msgTabListener = new MainRedPointTab.DismissListener() {
        @Override
        public void dismiss() {
            NIMClient.getService(MsgService.class).clearAllUnreadCount();
        }
    };

    private MainRedPointTab.DismissListener squareTabListener = new MainRedPointTab.DismissListener() {
        @Override
        public void dismiss() {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_tab:
                // Selection runs before logging, so the TabClickListener is notified before the
                // event is recorded.
                selectTab(0);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_FIRST_TAB,
                        "首页tab");
                break;
            case R.id.main_center_tab:
                selectTab(4);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MINE_TAB,
                        "创建房间tab");
                break;
            case R.id.main_square_tab:
                selectTab(1);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_FIND_TAB,
                        "动态tab");
                break;
            case R.id.main_msg_tab:
                selectTab(2);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MESSAGE_TAB,
                        "消息tab");
                break;
            case R.id.main_me_tab:
                selectTab(3);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MINE_TAB,
                        "我的tab");
                break;
        }
    }

    public void setMsgNum(int num) {
        msgTab.setNumber(num);
    }

    public void setOnTabClickListener(TabClickListener clickListener) {
        this.tabClickListener = clickListener;
    }

    public interface TabClickListener {
        void onTabClick(int position);
    }

    public void setTabsInfo(BottomTabsInfo bottomTabsInfo) {
        // Tabs are matched by code: 1 home, 3 square, 4 message, 5 me. Any other code is skipped,
        // and a null list changes nothing.
        List<com.dratavan.xchat_android_core.initial.bean.TabInfo> list = bottomTabsInfo.getTabVos();
        if (list == null) {
            return;
        }
        // squareTab is assigned in init from the inflated layout, so this check fails only if that
        // id is missing from the layout.
        if (squareTab != null) {
            for (TabInfo tabInfo : list) {
                switch (tabInfo.getCode()) {
                    case 1:
                        homeTab.loadTabResources(tabInfo, bottomTabsInfo.getVersion());
                        break;
                    case 3:
                        squareTab.bindTabInfo(tabInfo, bottomTabsInfo.getVersion());
                        break;
                    case 4:
                        msgTab.bindTabInfo(tabInfo, bottomTabsInfo.getVersion());
                        break;
                    case 5:
                        meTab.loadTabResources(tabInfo, bottomTabsInfo.getVersion());
                        break;
                }
            }
        }
    }

    public void setUnReadDynamicCount(int unReadCount) {
        squareTab.setNumber(unReadCount);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    public void selectTab(int position) {
        // Reselecting the current tab is ignored, except for centre position 4. That position
        // always passes, so its listener fires on every click, even for consecutive clicks on the
        // centre.
        if (currentIndex == position && position != 4) {
            return;
        }
        // Each tab derives its state from the position, so exactly one of the four is selected for
        // positions 0 to 3 and none for 4.
        squareTab.updateSelected(position == 1);
        msgTab.updateSelected(position == 2);
        meTab.updateSelected(position == 3);
        homeTab.updateSelected(position == 0);


        if (tabClickListener != null) {
            tabClickListener.onTabClick(position);
        }
        // The index is stored after the callback, so a listener that calls selectTab again from
        // inside still sees the previous index.
        currentIndex = position;
    }

    /**
     * Only positions 1 to 4 are handled; any other value, including 0 for home, does nothing.
     */
    public void setTabVisibility(int position, int visibility) {
        switch (position) {
            case 1:
                squareTab.setVisibility(visibility);
                break;
            case 2:
                msgTab.setVisibility(visibility);
                break;
            case 3:
                meTab.setVisibility(visibility);
                break;
            case 4:
                centerTab.setVisibility(visibility);
                break;
        }
    }
}
