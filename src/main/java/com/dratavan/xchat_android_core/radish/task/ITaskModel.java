package com.dratavan.xchat_android_core.radish.task;

import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * 任务中心
 */
public interface ITaskModel {

    /** 每日任务 */
    Single<List<TaskInfo>> getTaskList();

    /** 成就任务 */
    Single<List<TaskInfo>> getAchievementTaskList();

    /** 领取任务奖励 */
    Single<String> receivePrice(long configId, int prizeType);
}
