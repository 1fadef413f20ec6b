/*
 * Fetches task lists and claims task prizes through one Retrofit interface built when the model is
 * created. Both list calls hit the same endpoint and differ only in the type query value. Every
 * request sends the current uid from AuthModel, and each response goes through
 * RxHelper.handleCommon to unwrap the ServiceResult. A successful claim also starts a radish
 * wallet refresh on RadishModel, and its outcome is ignored.
 */
package com.dratavan.xchat_android_core.radish.task;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 任务中心：每日任务（type 1）和成就任务（type 2），完成后领奖
 */
public class TaskModel extends BaseModel implements ITaskModel {

    private final Api api = ServiceFactory.create(Api.class);

    @Override
    public Single<List<TaskInfo>> getTaskList() {
        return api.getTaskList(AuthModel.get().getCurrentUid(), 1).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<TaskInfo>> getAchievementTaskList() {
        return api.getTaskList(AuthModel.get().getCurrentUid(), 2).compose(RxHelper.handleCommon());
    }

    /** 领到的奖励可能是萝卜，领完刷新萝卜钱包 */
    @Override
    public Single<String> receivePrice(long configId, int prizeType) {
        // The wallet refresh is subscribed inside doOnSuccess, so it runs only when the claim
        // succeeds and does not delay or change the String returned to the caller. Its success and
        // error callbacks are both empty, so a failed refresh goes unnoticed.
        return api.receivePrize(AuthModel.get().getCurrentUid(), configId, prizeType)
                .compose(RxHelper.handleCommon())
                .doOnSuccess(s -> RadishModel.get().updateRadishWallet().subscribe(wallet -> {
                }, error -> {
                }));
    }

    private interface Api {
        @GET("/mission/list")
        Single<ServiceResult<List<TaskInfo>>> getTaskList(@Query("uid") long uid, @Query("type") int type);

        @POST("/mission/receive")
        Single<ServiceResult<String>> receivePrize(@Query("uid") long uid, @Query("configId") long configId,
                                                   @Query("prizeType") int prizeType);
    }
}
