/*
 * Client-side calls for a car decoration feature: buying, equipping, listing and giving cars, all
 * sent through one Retrofit Api proxy held by a lazily created singleton. Each public method reads
 * the current uid from AuthModel, and for the older endpoints also the ticket. It then calls one
 * Api endpoint and returns a Single passed through RxHelper transformers for threading and error
 * handling. The String-returning methods also unwrap the ServiceResult: success becomes a fixed
 * message and failure becomes an error. The other methods hand the raw ServiceResult to the
 * caller, who must check it.
 */
package com.dratavan.xchat_android_core.decoration.car;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

import retrofit2.http.Path;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CarModel extends BaseModel implements ICarModel {

    public static final int ONE_TIME_COUNT = 30;
    private static final String TAG = "CarModel";

    /**
     * Declared volatile so a thread that reads the instance in get() outside the lock sees it
     * fully constructed.
     */
    private static volatile CarModel model;

    private CarModel() {
    }

    /**
     * Double-checked locking. The first, unlocked check skips synchronization once the instance
     * exists. The second check, inside the lock, stops two threads that both saw null from
     * creating two instances.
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
     * Created once per instance by ServiceFactory. Because the constructor is private and get()
     * builds a single instance, every method here shares this one proxy.
     */
    private final Api api = ServiceFactory.create(Api.class);

    @Override
    public Single<ServiceResult<CarInfo>> buyThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        // Sends ticket, uid and carId as form fields and applies only scheduling. A failed
        // ServiceResult therefore reaches the subscriber as a normal success value that the caller
        // must inspect.
        return api.buyThisCar(ticket, uid, carId)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> buyThisCarV2(long id, int expireType) {
        long uid = AuthModel.get().getCurrentUid();
        // Arguments are passed positionally to the Api: expireType fills the currencyType form
        // field and id becomes carId. The result then goes through handleSchAndExce, then
        // handleGoods, then the success check below.
        return api.buyThisCarV2(uid, expireType,id)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleGoods())
                .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult serviceResult) throws Exception {
                        // Only a successful result reaches onSuccess, as a fixed message string.
                        // Any other result becomes an error built by RxHelper.createThrowable from
                        // the ServiceResult.
                        if (serviceResult.isSuccess()) {
                            return Single.just("购买座驾成功");
                        }
                        return Single.error(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    @Override
    public Single<ServiceResult<Void>> driveThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        // As with buyThisCar, the ServiceResult<Void> is returned unchecked, so callers must test
        // isSuccess themselves.
        return api.driveThisCar(ticket, uid, carId)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getMyCars() {
        long uid = AuthModel.get().getCurrentUid();
        // A uid of 0 is treated as missing: the Single fails at once with a plain Throwable and no
        // request is sent. Any other uid is delegated to getUserCarsV2.
        if (uid == 0) {
            return Single.error(new Throwable("没有Uid"));
        }
        return getUserCarsV2(uid);
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getStoreCars(final long userId, String page, String pageSize) {
        // page and pageSize are forwarded as strings without validation, and userId is sent as the
        // uid query value.
        return api.requestCarStore(page, pageSize, userId)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getStoreCarsV2(final long userId, String page, String pageSize) {
        // Same query as getStoreCars, but it uses the v2 endpoint and handleSchAndExce instead of
        // handleSchedulers.
        return api.requestCarStoreV2(page, pageSize, userId)
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getUserCars(final long uid) {
        String ticket = AuthModel.get().getTicket();
        // The ticket comes from the logged-in user, but the uid is the caller's argument, so this
        // can list another user's cars.
        return api.requestMyCars(ticket, uid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getUserCarsV2(long uid) {
        return api.requestMyCarsV2(uid).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> sendCar(String targetUid, String carId) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        // The uid is converted to a String because the Api takes these values as query strings.
        // Unlike the V2 methods, the result is checked in flatMap before schedulers are applied.
        return api.sendCar(String.valueOf(uid), carId, targetUid, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("赠送成功");
                        }
                        // Failure code 2103 is mapped to BalanceNotEnoughExeption so callers can
                        // tell it apart by type. Every other failure becomes a plain Throwable
                        // carrying the server message.
                        if(serviceResult.getCode() == 2103){
                            return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                        }else{
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> sendCarV2(String targetUid, String id, int expireType) {
        long uid = AuthModel.get().getCurrentUid();
        // Schedulers are applied first, then handleGoods, then the same success/failure split used
        // in buyThisCarV2.
        return api.sendCarV2(String.valueOf(uid), id, targetUid, expireType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleGoods())
                .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("赠送座驾成功");
                        }
                        return Single.error(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    public interface Api {

        /**
         * 获取某一个用户的所有座驾
         *
         * @param ticket 授权票据
         * @param uid    目标UID
         */
        @FormUrlEncoded
        @POST("/car/carport/list")
        Single<ServiceResult<List<CarInfo>>> requestMyCars(@Field("ticket") String ticket,
                                                      @Field("uid") long uid);

        @GET("car/carport/v2/list")
        Single<ServiceResult<List<CarInfo>>> requestMyCarsV2(@Query("uid") long uid);

        /**
         * 获取座驾商店里面的所有座驾
         *
         * @param page     页码
         * @param uid      uid
         * @param pageSize 每页个数
         */
        @GET("/car/goods")
        Single<ServiceResult<List<CarInfo>>> requestCarStore(@Query("page") String page,
                                                        @Query("pageSize") String pageSize,
                                                        @Query("uid") long uid);

        @GET("car/goods/v2/list")
        Single<ServiceResult<List<CarInfo>>> requestCarStoreV2(@Query("page") String page,
                                                          @Query("pageSize") String pageSize,
                                                          @Query("uid") long uid);
        /**
         * 显示指定的座驾
         *
         * @param ticket 授权票据
         * @param uid    目标UID
         */
        @FormUrlEncoded
        @POST("/car/carport/use")
        Single<ServiceResult<Void>> driveThisCar(@Field("ticket") String ticket,
                                            @Field("uid") long uid,
                                            @Field("carId") int carId);

        /**
         * 用金币购买座驾
         *
         * @param ticket 授权票据
         * @param uid    目标UID
         * @param carId  车辆的编号
         * @return 直接购买是否成功
         */
        @FormUrlEncoded
        @POST("/car/pay/byGold")
        Single<ServiceResult<CarInfo>> buyThisCar(@Field("ticket") String ticket,
                                             @Field("uid") long uid,
                                             @Field("carId") int carId);

        /**
         * currencyType receives whatever int buyThisCarV2 was given as expireType.
         */
        @FormUrlEncoded
        @POST("car/pay/v2/buy")
        Single<ServiceResult<CarInfo>> buyThisCarV2(@Field("uid") long uid,
                                               @Field("currencyType") int currencyType,
                                               @Field("carId") long carId);

        /**
         * 获取座驾详情
         */
        @GET("/car/car/goods/{id}")
        Single<ServiceResult<CarInfo>> getCarDetail(@Path("id") String carId);

        @POST("car/pay/giveByGold")
        Single<ServiceResult<String>> sendCar(@Query("uid") String uid,
                                         @Query("carId") String carId,
                                         @Query("targetUid") String targetUid,
                                         @Query("ticket") String ticket);

        @POST("car/pay/v2/giveCar")
        Single<ServiceResult<CarInfo>> sendCarV2(@Query("uid") String uid,
                                            @Query("carId") String carId,
                                            @Query("targetUid") String targetUid,
                                            @Query("currencyType") int currencyType);
    }

}
