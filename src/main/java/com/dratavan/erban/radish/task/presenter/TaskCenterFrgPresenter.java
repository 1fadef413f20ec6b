package com.dratavan.erban.radish.task.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.task.view.TaskView;

/**
 * 任务中心的一页；列表由页面直接向 TaskModel 取
 */
public class TaskCenterFrgPresenter extends BaseMvpPresenter<TaskView> {
}
