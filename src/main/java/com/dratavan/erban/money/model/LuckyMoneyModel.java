package com.dratavan.erban.money.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A team's lucky money: sending one (gold split in equal parts) and claiming a part. The raw
 * result comes back, so a caller can tell the failure codes apart (7018 already claimed, 7022 none
 * left).
 */
public class LuckyMoneyModel {

    private final Api api = ServiceFactory.create(Api.class);

    public Single<ServiceResult<LuckyMoneyInfo>> sendLuckyMoney(String tid, long amount, int count, String message) {
        return api.send(AuthModel.get().getCurrentUid(), tid, amount, count, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String id) {
        return api.receive(AuthModel.get().getTicket(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {
        @POST("/luckymoney/send")
        Single<ServiceResult<LuckyMoneyInfo>> send(@Query("uid") long uid, @Query("tid") String tid, @Query("amount") long amount,
                                                   @Query("count") int count, @Query("message") String message);

        @POST("/luckymoney/receive")
        Single<ServiceResult<LuckyMoneyInfo>> receive(@Query("ticket") String ticket, @Query("id") String id);
    }
}
