package com.dratavan.xchat_android_core.decoration.car;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public interface ICarModel extends IModel {
    /**
     * 购买座驾
     *
     * @param carId 车辆ID
     * @return 是否成功
     */
    Single<ServiceResult<CarInfo>> buyThisCar(int carId);

    /**
     * 购买座驾2
     */
    Single<String> buyThisCarV2(long id, int expireType);

    /**
     * 开启/关闭当前座驾
     *
     * @param carId 车辆ID
     * @return 是否成功
     */
    Single<ServiceResult<Void>> driveThisCar(int carId);

    /**
     * 获取我的座驾列表
     *
     * @return 座驾列表
     */
    Single<ServiceResult<List<CarInfo>>> getMyCars();

    /**
     * 获取座驾商店里面的座驾列表
     *
     * @param userId   用户UID 或者ID
     * @param page     page
     * @param pageSize pageSize
     * @return 座驾列表
     */
    Single<ServiceResult<List<CarInfo>>> getStoreCars(long userId, String page, String pageSize);
    /**
     * Same parameters as getStoreCars; CarModel sends them to the v2 store list.
     */
    Single<ServiceResult<List<CarInfo>>> getStoreCarsV2(long userId, String page, String pageSize);
    /**
     * 获取指定用户的座驾列表
     *
     * @return 座驾列表
     */
    Single<ServiceResult<List<CarInfo>>> getUserCars(long uid);

    /**
     * Called by getMyCars with the current uid after the zero check.
     */
    Single<ServiceResult<List<CarInfo>>> getUserCarsV2(long uid);

    /**
     * Emits a success message; failures surface as errors, with code 2103 as
     * BalanceNotEnoughExeption.
     */
    Single<String> sendCar(String targetUid, String carId);

    /**
     * CarModel sends currentType as the currencyType field.
     */
    Single<String> sendCarV2(String targetUid, String id, int currentType);
}
