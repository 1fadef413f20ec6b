/*
 * Shows one list of tasks, chosen by the type argument given to newInstance, and lets the user
 * claim finished tasks or start unfinished ones. The list is reloaded from TaskModel on every
 * onResume and on pull-to-refresh. Each row's status button is handled in the adapter's child
 * click listener. For a finished task it sends a claim request and, on success, marks the row
 * claimed and passes the task to the listener set by the hosting activity. For an unfinished task
 * it routes to another screen or opens a guide dialog. initiate reads the type from the arguments.
 */
package com.dratavan.erban.radish.task.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.radish.helper.TaskGuideDialog;
import com.dratavan.erban.radish.task.adpter.TaskCenterAdapter;
import com.dratavan.erban.radish.task.presenter.TaskCenterFrgPresenter;
import com.dratavan.erban.radish.task.view.TaskInfoView;
import com.dratavan.erban.radish.task.view.TaskView;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.radish.task.ITaskModel;
import com.dratavan.xchat_android_core.radish.task.TaskModel;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

@CreatePresenter(TaskCenterFrgPresenter.class)
public class TaskCenterFragment extends BaseMvpFragment<TaskView, TaskCenterFrgPresenter>
        implements TaskView {
    @BindView(R.id.rv_task_list)
    RecyclerView rvTaskList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * The list queries use this instance, while a claim request creates its own TaskModel.
     */
    ITaskModel taskModel = new TaskModel();
    private TaskCenterAdapter taskAdapter;
    /**
     * Stays 1 when there are no arguments or the key is missing; any value other than 1 or 2 makes
     * loadTasks request nothing.
     */
    private int taskType = 1;  // 1 每日任务 2 成就任务
    /**
     * The activity sets this right after newInstance; while it is null, a successful claim only
     * updates the row.
     */
    private TaskInfoView taskCenterListener;

    @SuppressLint("CheckResult")
    private void loadTasks() {
        // Both branches stop the refresh spinner whatever the outcome, then either toast the error
        // message or replace the adapter's whole data; bindToLifecycle ties each request to this
        // fragment's lifecycle.
        if (taskType == 1) {
            taskModel.getTaskList().compose(bindToLifecycle()).subscribe((taskInfos, throwable) -> {
                swipeRefresh.setRefreshing(false);
                if (throwable != null) {
                    toast(throwable.getMessage());
                } else {
                    taskAdapter.setNewData(taskInfos);
                }
            });
        } else if (taskType == 2) {
            taskModel.getAchievementTaskList().compose(bindToLifecycle()).subscribe((taskInfos, throwable) -> {
                swipeRefresh.setRefreshing(false);
                if (throwable != null) {
                    toast(throwable.getMessage());
                } else {
                    taskAdapter.setNewData(taskInfos);
                }
            });
        }
    }

    /**
     * Stores type under the "type" key that initiate reads back; fragment arguments are kept when
     * the system recreates the fragment.
     */
    public static TaskCenterFragment newInstance(int type) {
        TaskCenterFragment fragment = new TaskCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskType = bundle.getInt("type", 1);
        }
    }

    @Override
    public void onFindViews() {
        ButterKnife.bind(this, mView);
        rvTaskList.setLayoutManager(new LinearLayoutManager(mContext));
        rvTaskList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 12.0), true, true));
        ((SimpleItemAnimator)rvTaskList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Change animations were switched off just above, so notifyItemChanged after a claim
        // redraws the row in place without a cross-fade.
        taskAdapter = new TaskCenterAdapter(mContext);
        taskAdapter.setHasStableIds(true);

        // 点击事件
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Only the status button, registered in the adapter's convert, is handled.
                if (view.getId() != R.id.tv_operation_status) {
                    return;
                }
                TaskInfo taskInfo = null;
                // A position past the end of the data, or a null entry, leaves nothing to act on,
                // so the click is ignored.
                if (position < taskAdapter.getData().size()) {
                    taskInfo = taskAdapter.getData().get(position);
                }
                if (taskInfo == null) {
                    return;
                }
                // A task whose isSupport is false only shows the update-version toast.
                if (!taskInfo.isSupport()) {
                    ToastUtils.show("版本过旧，请下载最新版本哦");
                    return;
                }

                // Status 1 means finished but not claimed; the button is disabled at once so
                // repeated taps cannot send a second claim before the reply arrives.
                if (taskInfo.getStatus() == 1) {
                    view.setClickable(false);
                    if (taskType == 1) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_TASK_GET_CLICK, "每日任务领取按钮" + taskInfo.getName());
                    } else if (taskType == 2) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CJTASK_GET_CLICK, "成就任务领取按钮" + taskInfo.getName());
                    }
                    // taskInfo is reassigned above, so this final copy is what the observer below
                    // can capture.
                    TaskInfo tempInfo = taskInfo;
                    new TaskModel().receivePrice(taskInfo.getConfigId(), taskInfo.getPrizeType())
                            .compose(RxHelper.bindContext(mContext))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String s, String throwable) {
                                    super.accept(s, throwable);
                                    // Here the second argument is an error message string rather
                                    // than an exception; on failure the button is re-enabled so
                                    // the user can retry.
                                    if (throwable != null) {
                                        view.setClickable(true);
                                        ToastUtils.show(throwable);
                                    } else {
                                        // Setting status 2 on the local object and rebinding only
                                        // this row makes convert show the claimed style and
                                        // disable the button without reloading the list; the
                                        // activity then plays the prize animation for this task.
                                        tempInfo.setStatus(2);
                                        taskAdapter.notifyItemChanged(position);
                                        if (taskCenterListener != null) {
                                            taskCenterListener.showTaskInfo(tempInfo);
                                        }
                                    }
                                }
                            });
                } else if (taskInfo.getStatus() == 0) {
                    // Status 0 is an unfinished task. Skip type 1 routes through RouterHelper,
                    // skip type 2 opens the step-picture guide, and any other skip type only shows
                    // the update toast. The statistics event is sent only when one of these
                    // actions went ahead. Status 2 falls through with no action.
                    boolean support = false;
                    if (taskInfo.getSkipType() == 1) {
                        support = RouterHelper.routeTo(mContext, taskInfo.getRouterType(), taskInfo.getRouterValue());
                        if (!support) {
                            ToastUtils.show("版本过旧，请下载最新版本哦");
                            return;
                        }
                    } else if (taskInfo.getSkipType() == 2) {
                        new TaskGuideDialog(mContext).showTaskGuide(taskInfo.getStepPic());
                        support = true;
                    } else {
                        ToastUtils.show("版本过旧，请下载最新版本哦");
                    }

                    if (support) {
                        if (taskType == 1) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_TASK_TOFINSH_CLICK, "去完成按钮" + taskInfo.getName());
                        } else if (taskType == 2) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CJTASK_TOFINSH_CLICK, "去完成按钮" + taskInfo.getName());
                        }
                    }
                }
            }
        });
        rvTaskList.setAdapter(taskAdapter);
        // Pull-to-refresh runs the same load as onResume.
        swipeRefresh.setOnRefreshListener(() -> loadTasks());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from a screen opened by a task button
        // shows the updated statuses.
        loadTasks();
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_task_center;
    }

    public void setTaskCenterListener(TaskInfoView taskCenterListener) {
        this.taskCenterListener = taskCenterListener;
    }
}
