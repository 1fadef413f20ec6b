package com.dratavan.erban.radish.task.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.task.view.TaskInfoView;

/**
 * 任务中心页；领奖由各页自己完成
 */
public class TaskCenterPresenter extends BaseMvpPresenter<TaskInfoView> {
}
