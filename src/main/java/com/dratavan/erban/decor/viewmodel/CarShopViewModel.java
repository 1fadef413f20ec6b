package com.dratavan.erban.decor.viewmodel;

import android.text.TextUtils;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Cars of the store, a page at a time, as seen by the owner uid (the current user when none is
 * set).
 */
public class CarShopViewModel extends BaseListViewModel<CarInfo> {

    private String ownerUid;

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        long uid = TextUtils.isEmpty(ownerUid) ? AuthModel.get().getCurrentUid() : Long.parseLong(ownerUid);
        return CarModel.get().getStoreCarsV2(uid, String.valueOf(page), String.valueOf(pageSize));
    }
}
