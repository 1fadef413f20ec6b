/*
 * Shows the task center screen: a title bar, a ViewPager with two TaskCenterFragment pages (type 1
 * and type 2) tied to a MagicIndicator tab strip, and a prize animation helper. Each fragment gets
 * this activity as its TaskInfoView listener. After a prize is claimed on a page, the fragment
 * calls showTaskInfo here, which passes the task to PrizeAnimUiHelper to play. The helper is
 * attached in onCreate, which must run before back presses or showTaskInfo use it, and its
 * animations are cancelled in onDestroy.
 */
package com.dratavan.erban.radish.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.FragmentTabAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.radish.helper.PrizeAnimUiHelper;
import com.dratavan.erban.radish.tab.TaskTabAdapter;
import com.dratavan.erban.radish.task.fragment.TaskCenterFragment;
import com.dratavan.erban.radish.task.presenter.TaskCenterPresenter;
import com.dratavan.erban.radish.task.view.TaskInfoView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.radish.task.bean.PrizeAnim;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心
 */
@CreatePresenter(TaskCenterPresenter.class)
public class TaskCenterActivity extends BaseMvpActivity<TaskInfoView, TaskCenterPresenter> implements TaskInfoView {
    /**
     * Filled by ButterKnife.bind in onCreate through TaskCenterActivity_ViewBinding; initTitleBar
     * looks up the same id again into the inherited mTitleBar.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.mi_task)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_task_center)
    ViewPager viewPager;
    @BindView(R.id.vs_start_tips)
    ViewStub vsStartTips;
    /**
     * Created and attached in onCreate; onBackPressed and onDestroy call it without a null check,
     * so they rely on onCreate having run.
     */
    PrizeAnimUiHelper prizeAnimHelper;

    /**
     * The statistics label is the fixed prefix followed by source, and source is used for nothing
     * else; the Intent carries no extras.
     */
    public static void start(Context context, String source) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FIND_TASK_CLICK, "任务中心" + source);
        context.startActivity(new Intent(context, TaskCenterActivity.class));
    }

    // 领取奖励后展示奖励动画
    @Override
    public void showTaskInfo(TaskInfo taskInfo) {
        // The helper is null until onCreate attaches it, and a null task is ignored rather than
        // formatted into a PrizeAnim.
        if (prizeAnimHelper != null && taskInfo != null)
            prizeAnimHelper.showPrize(PrizeAnim.formatTaskInfo(taskInfo));
    }

    @Override
    public void initTitleBar(String title) {
        // Because this is a lookup, the null check covers a layout without this id instead of
        // failing.
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
            mTitleBar.setLeftImageResource(R.mipmap.common_ic_back_white);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
            mTitleBar.setLeftClickListener(view -> onLeftClickListener());
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes a visible prize animation; the activity finishes through the
        // default handling only when hideIfVisible reports nothing was shown.
        if (prizeAnimHelper.hideIfVisible()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        // Binding must follow setContentView so the ids exist; viewPager and magicIndicator are
        // used right below.
        ButterKnife.bind(this);

        initTitleBar(context.getResources().getString(R.string.task_center));
        prizeAnimHelper = new PrizeAnimUiHelper();
        // The reward container in this layout hosts the animations; this must happen before any
        // fragment can deliver a claimed prize.
        prizeAnimHelper.attach(this, findViewById(R.id.cl_reward_anim_container), 1, getDialogManager());


        // Page order sets the tab positions: index 0 is the type 1 fragment and index 1 the type 2
        // fragment.
        List<Fragment> fragments = new ArrayList<>(2);
        TaskCenterFragment dailyFragment = TaskCenterFragment.newInstance(1);
        dailyFragment.setTaskCenterListener(this);
        TaskCenterFragment achievementFragment = TaskCenterFragment.newInstance(2);
        achievementFragment.setTaskCenterListener(this);
        fragments.add(dailyFragment);
        fragments.add(achievementFragment);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        TaskTabAdapter tabAdapter = new TaskTabAdapter();
        // Tapping tab pos moves the pager to page pos; MagicIndicatorHelper.bind below keeps the
        // indicator in step when the user swipes instead.
        tabAdapter.setOnTabSelectedListener(pos -> viewPager.setCurrentItem(pos));
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running prize animation once the activity is torn down.
        prizeAnimHelper.cancelAnimations();
    }

}
