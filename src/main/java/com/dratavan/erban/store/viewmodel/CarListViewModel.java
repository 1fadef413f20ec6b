/*
 * List view model whose request is CarModel's getMyCars; the request takes no page arguments from
 * the base class.
 */
package com.dratavan.erban.store.viewmodel;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * The current user's own cars.
 */
public class CarListViewModel extends BaseListViewModel<CarInfo> {

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        return CarModel.get().getMyCars();
    }
}
