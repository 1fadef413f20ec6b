/*
 * Fetches one page of approval messages for the signed-in user through the system-message API,
 * doing the work on the IO scheduler and delivering results on the Android main thread.
 */
package com.dratavan.erban.approve;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import java.util.Map;

public class ApproveMsgModel {

    private ErbanSysMsgModel.Api api;

    public ApproveMsgModel() {
        api = ServiceFactory.create(ErbanSysMsgModel.Api.class);
    }

    public Single<ApproveMsgInfo> fetchApproveMsgs(String type, int pageIndex, Map<String, String> param) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // The uid is read on each call rather than cached, and no request is sent until the
        // returned Single is subscribed.
        return api.requestUrl(type, pageIndex, uid, param).compose(RxHelper.handleBeanData()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
