/*
 * View contract for showing a single loaded TaskInfo.
 */
package com.dratavan.erban.radish.task.view;

import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface TaskInfoView extends BaseView {
    void showTaskInfo(TaskInfo taskInfo);
}
