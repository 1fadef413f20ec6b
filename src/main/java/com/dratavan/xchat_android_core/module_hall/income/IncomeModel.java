/*
 * Fetches hall income statistics for a date range as RxJava Singles: the hall total with its
 * per-member ranking, and one member's income split by gift. Both calls send the logged-in uid
 * from AuthModel, read at call time, and pass the date strings through unchanged. The single
 * instance comes from get().
 */
package com.dratavan.xchat_android_core.module_hall.income;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 厅收入统计；日期为 yyyy-MM-dd，含首尾
 */
public class IncomeModel extends BaseModel {

    /**
     * Created once per instance from the Retrofit interface below.
     */
    private final Api api = ServiceFactory.create(Api.class);

    private static final class Helper {
        public static final IncomeModel INSTANCE = new IncomeModel();
    }

    public static IncomeModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get() is the only way to obtain an IncomeModel.
     */
    private IncomeModel() {
    }

    public Single<IncomeTotalInfo> incomeTotal(long hallId, String startDate, String endDate) {
        // startDate and endDate go as text with no format check here; the server receives exactly
        // what the caller passes.
        return api.incomeTotal(AuthModel.get().getCurrentUid(), hallId, startDate, endDate)
                .compose(RxHelper.handleCommon());
    }

    /** 成员 erbanNo 在厅里按礼物分的收入 */
    public Single<List<IncomeGiftInfo>> incomeDetail(long erbanNo, long hallId, String startDate, String endDate) {
        // The member is named by erbanNo, not uid, while the requester goes as uid.
        return api.incomeDetail(AuthModel.get().getCurrentUid(), erbanNo, hallId, startDate, endDate)
                .compose(RxHelper.handleCommon());
    }

    private interface Api {
        @GET("/hall/income/total")
        Single<ServiceResult<IncomeTotalInfo>> incomeTotal(@Query("uid") long uid, @Query("hallId") long hallId,
                                                           @Query("startDate") String startDate, @Query("endDate") String endDate);

        @GET("/hall/income/detail")
        Single<ServiceResult<List<IncomeGiftInfo>>> incomeDetail(@Query("uid") long uid, @Query("erbanNo") long erbanNo,
                                                                 @Query("hallId") long hallId, @Query("startDate") String startDate,
                                                                 @Query("endDate") String endDate);
    }
}
