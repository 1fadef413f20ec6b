package com.dratavan.erban.approve;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.http.ServiceFactory;

import io.reactivex.u;

import java.util.Map;

public class ApproveMsgModel {

    private ErbanSysMsgModel.Api api;

    public ApproveMsgModel() {
        api = ServiceFactory.create(ErbanSysMsgModel.Api.class);
    }

    /**
     * The uid is read on every call, so the next fetch uses whichever account is logged in by
     * then.
     */
    public u<ApproveMsgInfo> fetchApproveMsgs(String type, int pageIndex, Map<String, String> param) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.requestUrl(type, pageIndex, uid, param).a(RxHelper.handleBeanData()).b(io.reactivex.g0.a.b()).a(io.reactivex.a0.b.a.a());
    }

}
