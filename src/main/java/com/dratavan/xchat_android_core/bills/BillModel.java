/*
 * Loads the current user's bill pages through a private Retrofit interface, a process-wide
 * singleton reached through get. Gift income, withdrawals and chat go to one endpoint typed as
 * IncomeListInfo, and gift spending and charges go to the same endpoint typed as ExpendListInfo;
 * the two private helpers differ only in that typing. Red packets and noble records have their own
 * paths. Every call adds the uid and ticket from AuthModel and runs through an RxHelper
 * transformer. Only the noble call unwraps the envelope to its data.
 */
package com.dratavan.xchat_android_core.bills;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_core.bills.bean.NobleBillListInfo;
import com.dratavan.xchat_android_core.bills.result.RedBagResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 账单：按类型分页拉取 date 当天及之前的记录（服务端按日期分组）；结果原样给出，由页面判断成败
 */
public class BillModel extends BaseModel {

    /** 账单类型，对应 /billrecord/get 的 type */
    public static final int TYPE_GIFT_INCOME = 1;
    /**
     * Types 2 and 5 are read as ExpendListInfo and the others as IncomeListInfo, though all five
     * share one endpoint.
     */
    public static final int TYPE_GIFT_EXPEND = 2;
    public static final int TYPE_WITHDRAW = 3;
    public static final int TYPE_CHAT = 4;
    public static final int TYPE_CHARGE = 5;

    /**
     * getIncomeBills and getExpendBills call the same path with the same query and differ only in
     * the response type Retrofit parses into. The noble call sends no pageSize.
     */
    private interface Api {
        @GET("/billrecord/get")
        Single<ServiceResult<IncomeListInfo>> getIncomeBills(@Query("uid") long uid,
                                                             @Query("type") int type,
                                                             @Query("pageNo") int pageNo,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("date") long date,
                                                             @Query("ticket") String ticket);

        @GET("/billrecord/get")
        Single<ServiceResult<ExpendListInfo>> getExpendBills(@Query("uid") long uid,
                                                             @Query("type") int type,
                                                             @Query("pageNo") int pageNo,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("date") long date,
                                                             @Query("ticket") String ticket);

        @GET("/packetrecord/get")
        Single<RedBagResult> getRedBagBills(@Query("uid") long uid,
                                            @Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize,
                                            @Query("date") long date,
                                            @Query("ticket") String ticket);

        @GET("/noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> getNobleBills(@Query("uid") long uid,
                                                               @Query("pageNo") int pageNo,
                                                               @Query("date") long date,
                                                               @Query("ticket") String ticket);
    }

    /**
     * Built once with the model, so one proxy serves every call.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * Holder idiom: the JVM creates INSTANCE when Helper is first touched, which is the first get
     * call, and class initialisation guarantees it is built once without explicit locking.
     */
    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }

    public static BillModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get is the only way to obtain the model.
     */
    private BillModel() {
    }

    /**
     * The uid and ticket are read when this Single is built, not when it is subscribed, so a
     * Single created before a login or a ticket change sends the old values. The return type keeps
     * the whole ServiceResult.
     */
    private Single<ServiceResult<IncomeListInfo>> income(int type, int page, int pageSize, long time) {
        return api.getIncomeBills(AuthModel.get().getCurrentUid(), type, page, pageSize, time, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchAndExce());
    }

    private Single<ServiceResult<ExpendListInfo>> expend(int type, int page, int pageSize, long time) {
        return api.getExpendBills(AuthModel.get().getCurrentUid(), type, page, pageSize, time, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * Example: page 1, pageSize 20 and time t send type=1 with those values plus the current uid
     * and ticket to /billrecord/get.
     */
    public Single<ServiceResult<IncomeListInfo>> getGiftIncomeBills(int page, int pageSize, long time) {
        return income(TYPE_GIFT_INCOME, page, pageSize, time);
    }

    public Single<ServiceResult<ExpendListInfo>> getGiftExpendBills(int page, int pageSize, long time) {
        return expend(TYPE_GIFT_EXPEND, page, pageSize, time);
    }

    /**
     * Withdrawals use the income record shape with type 3.
     */
    public Single<ServiceResult<IncomeListInfo>> getWithdrawBills(int page, int pageSize, long time) {
        return income(TYPE_WITHDRAW, page, pageSize, time);
    }

    public Single<ServiceResult<IncomeListInfo>> getChatBills(int page, int pageSize, long time) {
        return income(TYPE_CHAT, page, pageSize, time);
    }

    /**
     * Charge records use the expenditure shape with type 5.
     */
    public Single<ServiceResult<ExpendListInfo>> getChargeBills(int page, int pageSize, long time) {
        return expend(TYPE_CHARGE, page, pageSize, time);
    }

    /**
     * Red packets use a separate path and the dedicated RedBagResult, and they take no type
     * parameter.
     */
    public Single<RedBagResult> getRedBagBills(int page, int pageSize, long time) {
        return api.getRedBagBills(AuthModel.get().getCurrentUid(), page, pageSize, time, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 贵族开通记录，只给出 data
     */
    public Single<NobleBillListInfo> loadNobleBillRecords(long time, int page) {
        // The argument order flips here: this method takes time before page, but the API takes
        // page first. The return type shows handleCommon yields the data itself rather than the
        // envelope.
        return api.getNobleBills(AuthModel.get().getCurrentUid(), page, time, AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon());
    }
}
