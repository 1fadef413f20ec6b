/*
 * Caches the current user's radish wallet and fetches radish bill records. The singleton registers
 * on the default EventBus when it is built and refreshes the wallet on each LoginEvent. It also
 * starts a refresh on the first getRadishWalletInfo call. A successful refresh replaces the cached
 * wallet, and minusRadish edits it locally; both post RadishWalletInfoUpdateEvent so views can
 * read the wallet again.
 */
package com.dratavan.xchat_android_core.radish;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.event.RadishWalletInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RadishModel extends BaseModel implements IRadishModel {

    public static RadishModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final RadishModel INSTANCE = new RadishModel();
    }

    private final Api api;
    private RadishWalletInfo radishWalletInfo;

    private RadishModel() {
        api = ServiceFactory.create(Api.class);
        // Registration keeps the singleton subscribed for the app's lifetime; without it
        // onLoginEvent would never run.
        EventBus.getDefault().register(this);
    }


    @Override
    public Observable<RadishRecordResult> getRadishRecord(int page, int pagesize, long spenddate, byte balancetype) {
        // The response is written back to JSON and parsed as RadishRecordResult, so fields are
        // filled from the whole ServiceResult envelope, not only from its data.
        return api.getRadishRecord(AuthModel.get().getCurrentUid(), page, pagesize, spenddate, balancetype).flatMap(new Function<ServiceResult<JsonElement>, ObservableSource<RadishRecordResult>>() {
            @Override
            public ObservableSource<RadishRecordResult> apply(ServiceResult<JsonElement> jsonElementServiceResult) throws Exception {
                Gson gson = new Gson();
                String json = gson.toJson(jsonElementServiceResult);
                RadishRecordResult radishRecordResult = gson.fromJson(json, RadishRecordResult.class);
                return Observable.just(radishRecordResult);
            }
        }).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public RadishWalletInfo getRadishWalletInfo() {
        // On the first call this returns an empty RadishWalletInfo at once and starts a refresh
        // whose result replaces it later, so callers must listen for RadishWalletInfoUpdateEvent
        // to see the real balance. Errors are ignored, and the field is already non-null, so a
        // failed first fetch is not retried here.
        if (radishWalletInfo == null) {
            radishWalletInfo = new RadishWalletInfo();
            updateRadishWallet().subscribe(info -> {
            }, throwable -> {
            });
        }
        return radishWalletInfo;
    }

    @Override
    public void minusRadish(int amount) {
        if (radishWalletInfo == null) {
            return;
        }
        // Clamps at zero: a balance of 20 minus an amount of 30 is stored as 0, not -10. Nothing
        // happens, and no event is posted, if no wallet is cached yet.
        long minusAmount = radishWalletInfo.getAmount() - amount;
        if (minusAmount < 0) {
            minusAmount = 0L;
        }
        radishWalletInfo.setAmount(minusAmount);
        EventBus.getDefault().post(new RadishWalletInfoUpdateEvent());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateRadishWallet().subscribe(info -> {
        }, throwable -> {
        });
    }


    @Override
    public Observable<RadishWalletInfo> updateRadishWallet() {
        // doOnNext runs only for items that handleCommon lets through, so a failure leaves the
        // cache unchanged. The cache is set before the event is posted, so listeners read the new
        // wallet.
        return api.getWallet(AuthModel.get().getCurrentUid(), "1")
                .compose(RxHelper.handleCommon())
                .doOnNext(radishWalletInfo -> {
                    RadishModel.this.radishWalletInfo = radishWalletInfo;
                    EventBus.getDefault().post(new RadishWalletInfoUpdateEvent());
                });
    }

    interface Api {
        /**
         * 获取萝卜币账单
         */
        @GET("radish/bill/record/get")
        Observable<ServiceResult<JsonElement>> getRadishRecord(@Query("uid") long uid,
                                                               @Query("page") int page,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("date") long date,
                                                               @Query("type") byte type);

        @GET("/wallet/get")
        Observable<ServiceResult<RadishWalletInfo>> getWallet(
                @Query("uid") long uid
                , @Query("currencyType") String currencyType);
    }
}
