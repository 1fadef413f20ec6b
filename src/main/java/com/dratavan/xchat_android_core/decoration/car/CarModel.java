package com.dratavan.xchat_android_core.decoration.car;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.retrofit.ServiceFactory;

import io.reactivex.functions.Function;
import io.reactivex.u;
import io.reactivex.y;

import java.util.List;

import retrofit2.http.Path;
import retrofit2.q.c_2;
import retrofit2.q.e_2;
import retrofit2.q.f_2;
import retrofit2.q.n;
import retrofit2.q.s;

public class CarModel extends BaseModel implements ICarModel {

    public static final int ONE_TIME_COUNT = 30;
    private static final String TAG = "CarModel";

    /**
     * volatile lets the double-checked lock in get() publish a fully built instance; without it
     * another thread could see a non-null but unfinished model.
     */
    private static volatile CarModel model;

    private CarModel() {
    }

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * racing threads from each constructing one.
     */
    public static CarModel get() {
        if (model == null) {
            synchronized (CarModel.class) {
                if (model == null) {
                    model = new CarModel();

                }
            }
        }
        return model;
    }

    /**
     * Created once with the singleton, so every call shares this one service object.
     */
    private final Api api = ServiceFactory.create(Api.class);

    @Override
    public u<ServiceResult<CarInfo>> buyThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.buyThisCar(ticket, uid, carId)
                .a(RxHelper.handleSchedulers());
    }

    /**
     * The expireType argument fills the currencyType form field and id fills carId. Success
     * becomes a fixed message and any other result becomes an error from RxHelper.createThrowable,
     * so subscribers never receive a failed ServiceResult.
     */
    @Override
    public u<String> buyThisCarV2(long id, int expireType) {
        long uid = AuthModel.get().getCurrentUid();
        return api.buyThisCarV2(uid, expireType,id)
                .a(RxHelper.handleSchAndExce())
                .a(RxHelper.handleGoods())
                .a(new Function<ServiceResult, y<? extends String>>() {
                    @Override
                    public y<? extends String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return u.a("购买座驾成功");
                        }
                        return u.a(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    @Override
    public u<ServiceResult<Void>> driveThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.driveThisCar(ticket, uid, carId)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<ServiceResult<List<CarInfo>>> getMyCars() {
        long uid = AuthModel.get().getCurrentUid();
        // A uid of 0 fails at once without a request; otherwise this is getUserCarsV2 for the
        // current user.
        if (uid == 0) {
            return u.a(new Throwable("没有Uid"));
        }
        return getUserCarsV2(uid);
    }

    @Override
    public u<ServiceResult<List<CarInfo>>> getStoreCars(final long userId, String page, String pageSize) {
        return api.requestCarStore(page, pageSize, userId)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<ServiceResult<List<CarInfo>>> getStoreCarsV2(final long userId, String page, String pageSize) {
        return api.requestCarStoreV2(page, pageSize, userId)
                .a(RxHelper.handleSchAndExce());
    }

    @Override
    public u<ServiceResult<List<CarInfo>>> getUserCars(final long uid) {
        String ticket = AuthModel.get().getTicket();
        return api.requestMyCars(ticket, uid)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<ServiceResult<List<CarInfo>>> getUserCarsV2(long uid) {
        return api.requestMyCarsV2(uid).a(RxHelper.handleSchedulers());
    }

    @Override
    public u<String> sendCar(String targetUid, String carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        // The uid goes out as a string, and the ticket is sent as a query value rather than a form
        // field.
        return api.sendCar(String.valueOf(uid), carId, targetUid, ticket)
                .a(new Function<ServiceResult<String>, y<String>>() {
                    @Override
                    public y<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return u.a("赠送成功");
                        }
                        // Only code 2103 maps to BalanceNotEnoughExeption, so callers can tell it
                        // apart from other failures, which carry just the server message.
                        if(serviceResult.getCode() == 2103){
                            return u.a(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                        }else{
                            return u.a(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<String> sendCarV2(String targetUid, String id, int expireType) {
        long uid = AuthModel.get().getCurrentUid();
        // Same pattern as buyThisCarV2: expireType fills currencyType, and failures arrive as
        // errors rather than as ServiceResult values.
        return api.sendCarV2(String.valueOf(uid), id, targetUid, expireType)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleGoods())
                .a(new Function<ServiceResult, y<? extends String>>() {
                    @Override
                    public y<? extends String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return u.a("赠送座驾成功");
                        }
                        return u.a(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    /**
     * The older endpoints take the auth ticket as a parameter; the v2 endpoints send only the uid.
     */
    public interface Api {

        /**
         * 获取某一个用户的所有座驾
         *
         * @param ticket 授权票据
         * @param uid    目标UID
         */
        @e_2
        @n("/car/carport/list")
        u<ServiceResult<List<CarInfo>>> requestMyCars(@c_2("ticket") String ticket,
                                                      @c_2("uid") long uid);

        @f_2("car/carport/v2/list")
        u<ServiceResult<List<CarInfo>>> requestMyCarsV2(@s("uid") long uid);

        /**
         * 获取座驾商店里面的所有座驾
         *
         * @param page     页码
         * @param uid      uid
         * @param pageSize 每页个数
         */
        @f_2("/car/goods")
        u<ServiceResult<List<CarInfo>>> requestCarStore(@s("page") String page,
                                                        @s("pageSize") String pageSize,
                                                        @s("uid") long uid);

        @f_2("car/goods/v2/list")
        u<ServiceResult<List<CarInfo>>> requestCarStoreV2(@s("page") String page,
                                                          @s("pageSize") String pageSize,
                                                          @s("uid") long uid);
        /**
         * 显示指定的座驾
         *
         * @param ticket 授权票据
         * @param uid    目标UID
         */
        @e_2
        @n("/car/carport/use")
        u<ServiceResult<Void>> driveThisCar(@c_2("ticket") String ticket,
                                            @c_2("uid") long uid,
                                            @c_2("carId") int carId);

        /**
         * 用金币购买座驾
         *
         * @param ticket 授权票据
         * @param uid    目标UID
         * @param carId  车辆的编号
         * @return 直接购买是否成功
         */
        @e_2
        @n("/car/pay/byGold")
        u<ServiceResult<CarInfo>> buyThisCar(@c_2("ticket") String ticket,
                                             @c_2("uid") long uid,
                                             @c_2("carId") int carId);

        /**
         * currencyType is filled from the caller's expireType in buyThisCarV2.
         */
        @e_2
        @n("car/pay/v2/buy")
        u<ServiceResult<CarInfo>> buyThisCarV2(@c_2("uid") long uid,
                                               @c_2("currencyType") int currencyType,
                                               @c_2("carId") long carId);

        /**
         * 获取座驾详情
         */
        @f_2("/car/car/goods/{id}")
        u<ServiceResult<CarInfo>> getCarDetail(@Path("id") String carId);

        @n("car/pay/giveByGold")
        u<ServiceResult<String>> sendCar(@s("uid") String uid,
                                         @s("carId") String carId,
                                         @s("targetUid") String targetUid,
                                         @s("ticket") String ticket);

        @n("car/pay/v2/giveCar")
        u<ServiceResult<CarInfo>> sendCarV2(@s("uid") String uid,
                                            @s("carId") String carId,
                                            @s("targetUid") String targetUid,
                                            @s("currencyType") int currencyType);
    }

}
