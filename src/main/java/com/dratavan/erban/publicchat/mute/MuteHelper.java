/*
 * Asks the user to confirm, and only on OK posts a mute request. The request names the target uid,
 * passes the current user's uid as the caller, and uses a fixed length in minutes. The outcome is
 * shown as a toast.
 */
package com.dratavan.erban.publicchat.mute;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** A hall admin mutes a user in the public chat hall for ten minutes, after a confirmation. */
public class MuteHelper {

    /**
     * Used in both the dialog text and the request, so the wording and the request always agree.
     */
    private static final int MUTE_MINUTES = 10;

    private final Context context;
    private final long uid;

    public MuteHelper(Context context, long uid) {
        this.context = context;
        this.uid = uid;
    }

    @SuppressLint("CheckResult")
    public void mute() {
        // The request is made only from the OK action. The network call runs on the io scheduler
        // and the toast on the main thread.
        new DialogManager(context).showOkCancelDialog("确定禁言该用户" + MUTE_MINUTES + "分钟？", () ->
                ServiceFactory.create(Api.class).mute(AuthModel.get().getCurrentUid(), uid, MUTE_MINUTES)
                        .compose(RxHelper.handleIgnoreData())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((s, throwable) -> ToastUtils.show(throwable == null ? "禁言成功" : throwable.getMessage())));
    }

    /**
     * A Retrofit interface; each argument is sent as a query parameter of the POST request.
     */
    interface Api {
        @POST("/publicchat/mute")
        Single<ServiceResult<String>> mute(@Query("uid") long uid, @Query("targetUid") long targetUid, @Query("minutes") int minutes);
    }
}
