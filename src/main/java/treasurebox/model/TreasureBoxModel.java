/*
 * Performs the treasure box and honour box requests: prize lists, draw history, key balances, key
 * purchases and draws. Each public method calls one Retrofit endpoint of the private
 * TreasureBoxApi and applies RxHelper's scheduler transformer. Where a method returns a bean
 * rather than a ServiceResult, it unwraps the result through RxHelper.handleBeanData or its own
 * flatMap. getUserKey, buyKey and openBox read the user id from AuthModel, while the honour box
 * calls and the draw history take it from the caller. The single instance is reached through
 * get().
 */
package treasurebox.model;

import com.dratavan.treasure_box.bean.ConfigImgUrl;
import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;
import com.dratavan.treasure_box.bean.HonourKeyInfo;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.bean.OpenBoxHonourResult;
import com.dratavan.treasure_box.bean.OpenBoxResult;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TreasureBoxModel extends BaseModel implements TreasureBoxService {

    /**
     * Created once in the private constructor; every request goes through this proxy.
     */
    private TreasureBoxApi api;

    private TreasureBoxModel() {
        api = ServiceFactory.create(TreasureBoxApi.class);
    }

    /**
     * Returns the holder's instance, which the JVM creates on first use because SingletonHolder is
     * initialised only when first touched.
     */
    public static TreasureBoxService get() {
        return SingletonHolder.instance;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getPrizes() {
        return api.fetchPrizes().compose(RxHelper.handleSchedulers())
                ;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getDrawRecords(int page, int pageSize, String sort, long uid) {
        return api.fetchDrawRecords(page, pageSize, sort, uid)
                .compose(RxHelper.handleSchedulers())
                ;
    }

    @Override
    public Single<KeyInfo> getUserKey() {
        // The key balance is fetched for the current uid from AuthModel, not for a passed id.
        return api.fetchUserKey(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                ;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getHonourPrizes() {
        return api.fetchHonourPrizes()
                .compose(RxHelper.handleSchedulers())
                ;
    }

    @Override
    public Single<HonourKeyInfo> getHonourKey(long uid) {
        return api.fetchHonourKey(uid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                ;
    }

    @Override
    public Single<KeyInfo> buyKey(int num) {
        return api.buyKey(num, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<KeyInfo>, SingleSource<KeyInfo>>() {
                    @Override
                    public SingleSource<KeyInfo> apply(ServiceResult<KeyInfo> result) throws Exception {
                        // A success with null data is treated as a failure too, so subscribers
                        // only receive non-null keys.
                        if (result.isSuccess() && result.getData() != null) {
                            return Single.just(result.getData());
                        } else {
                            //余额不足
                            if (result.getCode() == 2103) {
                                return Single.error(new BalanceNotEnoughExeption("余额不足"));
                            }
                            return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                        }
                    }
                })
                ;
    }

    @Override
    public Single<HonourBuyKeyResultInfo> buyHonourKey(long uid, int num, String ticket) {
        return api.buyHonourKey(uid, num, ticket)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                ;
    }

    @Override
    public Single<OpenBoxHonourResult> openHonourBox(long uid, boolean showMessage, long roomUid, int num, String ticket) {
        // The honour draw passes the caller's uid and room uid straight through and relies on
        // handleBeanData for failures, unlike openBox with its own checks.
        return api.drawHonour(uid, showMessage, roomUid, num, ticket)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                ;
    }

    @Override
    public Single<OpenBoxResult> openBox(int num, boolean showMessage) {
        // Without current room info there is no room uid to send, so no request is made and the
        // Single fails at once.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为空."));
        }
        return api.draw(num, showMessage, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<OpenBoxResult>, SingleSource<? extends OpenBoxResult>>() {
                    @Override
                    public SingleSource<? extends OpenBoxResult> apply(ServiceResult<OpenBoxResult> result) throws Exception {
                        // Three failure shapes are told apart: no result at all, a success without
                        // data, and a server failure.
                        if(result == null) {
                            return Single.error(new Throwable("no response"));
                        }
                        if(result.isSuccess()) {
                            if(result.getData() != null) {
                                return Single.just(result.getData());
                            } else {
                                return Single.error(new Throwable("data is null"));
                            }
                        } else {
                            // FailReasonException keeps the server code alongside the message, so
                            // subscribers can branch on the code.
                            return Single.error(new FailReasonException(result.getMessage(),result.getCode()));
                        }
                    }
                })
                ;
    }

    @Override
    public Single<ConfigImgUrl> getConfigImgUrl() {
        // Here the result is unwrapped before the scheduler transformer is applied, the reverse
        // order of the other bean-returning calls.
        return api.fetchConfigImgUrl()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                ;
    }

    private interface TreasureBoxApi {

        // 宝箱
        @GET("box/prizes/withRate")
        Single<ServiceResult<List<PrizeInfo>>> fetchPrizes();

        /**
         * The sort argument is sent as the sortType query parameter.
         */
        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> fetchDrawRecords(@Query("page") int page, @Query("pageSize") int pageSize, @Query("sortType") String sort, @Query("uid") long uid);

        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> fetchUserKey(@Query("uid") long uid);

        @POST("box/buykey")
        @FormUrlEncoded
        Single<ServiceResult<KeyInfo>> buyKey(@Field("keyNum") int num, @Field("uid") long uid);

        @POST("box/draw")
        @FormUrlEncoded
        Single<ServiceResult<OpenBoxResult>> draw(@Field("keyNum") int num, @Field("sendMessage") boolean showMessage, @Field("uid") long uid, @Field("roomUid") long roomUid);

        @GET("box/configimgurl")
        Single<ServiceResult<ConfigImgUrl>> fetchConfigImgUrl();

        // 荣耀宝箱

        @GET("box/diamond/prizes/withRate")
        Single<ServiceResult<List<PrizeInfo>>> fetchHonourPrizes();

        /**
         * Honour endpoints live under box/diamond and take the uid from the caller; their purchase
         * and draw also send a ticket field.
         */
        @GET("box/diamond/userkey")
        Single<ServiceResult<HonourKeyInfo>> fetchHonourKey(@Query("uid") long uid);

        @POST("box/diamond/buykey")
        @FormUrlEncoded
        Single<ServiceResult<HonourBuyKeyResultInfo>> buyHonourKey(@Field("uid") long uid, @Field("keyNum") int keyNum, @Field("ticket") String ticket);

        @POST("box/diamond/draw")
        @FormUrlEncoded
        Single<ServiceResult<OpenBoxHonourResult>> drawHonour(@Field("uid") long uid, @Field("sendMessage") boolean sendMessage, @Field("roomUid") long roomUid, @Field("keyNum") int keyNum, @Field("ticket") String ticket);

    }

    private static class SingletonHolder {
        /**
         * Typed as the service interface, so get() exposes only TreasureBoxService methods.
         */
        private static TreasureBoxService instance = new TreasureBoxModel();
    }

}
