/*
 * Keeps the signed-in user's family in memory and wraps the family HTTP endpoints as RxJava
 * Singles. The single instance registers on the default EventBus when it is created: a login
 * starts a fetch of the user's family, and a logout clears it. Every request method passes its
 * response through RxHelper.handleCommon() and returns the Single for the caller to subscribe.
 * Only the two family-info calls write myFamily, and they do it in doOnSuccess, so the cache
 * changes only when a caller subscribes and the request succeeds.
 */
package com.dratavan.xchat_android_core.family.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 家族：当前用户的家族（myFamily，登出时清空）和家族的接口
 */
public class FamilyModel extends BaseModel {

    /**
     * Built from the Retrofit-annotated Api interface below when the instance is constructed.
     */
    private final Api api = ServiceFactory.create(Api.class);
    /**
     * volatile, so a value written in a response callback on one thread is seen by getMyFamily on
     * another; it stays null until a sync succeeds.
     */
    private volatile FamilyInfo myFamily;

    /**
     * Holder idiom: the JVM creates INSTANCE, and so registers it with EventBus, on the first call
     * to Instance(), and class initialization guarantees this happens once.
     */
    private static final class Helper {
        public static final FamilyModel INSTANCE = new FamilyModel();
    }

    public static FamilyModel Instance() {
        return Helper.INSTANCE;
    }

    private FamilyModel() {
        // Because registration happens here, login and logout events reach this model only after
        // Instance() has been called at least once.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        // The sync runs only for its side effect on myFamily; the empty callback drops both the
        // result and any error.
        syncMyFamilyFromServer().subscribe((info, error) -> {
        });
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // Clearing on logout means the next account sees no family until its own sync succeeds.
        myFamily = null;
    }

    private static long uid() {
        // Read on every call, so a request built after an account switch carries the new uid.
        return AuthModel.get().getCurrentUid();
    }

    /** 当前用户所在的家族，没有时为 null */
    public FamilyInfo getMyFamily() {
        return myFamily;
    }

    /** 从服务端取当前用户的家族并记下（没有家族时记为 null，得到 enterStatus 为 0 的空家族） */
    public Single<FamilyInfo> syncMyFamilyFromServer() {
        // uid() is read when this method runs, not when the returned Single is subscribed.
        return api.getMyFamily(uid()).compose(RxHelper.handleCommon())
                .doOnSuccess(info -> myFamily = info.getFamilyId() == null ? null : info);
    }

    /** 家族 familyId 的信息（enterStatus 1 为当前用户的家族） */
    public Single<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        return api.getFamily(uid(), familyId).compose(RxHelper.handleCommon())
                .doOnSuccess(info -> {
                    // Only status 1 updates the cache; any other status leaves myFamily untouched,
                    // so viewing another family never clears or replaces the user's own.
                    if (info.getEnterStatus() == 1) {
                        myFamily = info;
                    }
                });
    }

    public Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize) {
        return api.getGames(uid(), familyId, page, pageSize).compose(RxHelper.handleCommon());
    }

    /** 我的家族的家族币总览 */
    public Single<FamilyMoneyManagementInfo> loadFamilyBillSummary() {
        return api.getMoneySummary(uid()).compose(RxHelper.handleCommon());
    }

    /** 我的家族的家族币账单，到 time（毫秒）所在月份的月底为止，新的在前 */
    public Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(String uid, String page, String pageSize, String time) {
        // Unlike the other calls, uid, page, pageSize and time come from the caller as strings and
        // are sent as given, so the caller decides whose records are asked for.
        return api.getMoneyRecords(uid, page, pageSize, time).compose(RxHelper.handleCommon());
    }

    /** 向家族贡献家族币 */
    public Single<String> contributeCurrency(double amount) {
        // Retrofit turns amount into query text with Double.toString, so an amount of 10 is sent
        // as 10.0.
        return api.contribute(uid(), amount).compose(RxHelper.handleCommon());
    }

    /** 我的家族的成员（分页）；key 不为空时只要昵称或号码含 key 的成员 */
    public Single<RespFamilymember> loadFamilyMemberList(String key, int page, int pageSize) {
        return api.getMembers(uid(), key, page, pageSize).compose(RxHelper.handleCommon());
    }

    /** 把成员移出我的家族 */
    public Single<String> removeFamilyMember(long targetUid) {
        return api.removeMember(uid(), targetUid).compose(RxHelper.handleCommon());
    }

    /** 从我的家族的家族币里转给成员 */
    public Single<String> transferCurrency(long targetUid, double amount) {
        return api.transfer(uid(), targetUid, amount).compose(RxHelper.handleCommon());
    }

    private interface Api {
        @GET("/family/mine")
        Single<ServiceResult<FamilyInfo>> getMyFamily(@Query("uid") long uid);

        @GET("/family/get")
        Single<ServiceResult<FamilyInfo>> getFamily(@Query("uid") long uid, @Query("familyId") String familyId);

        @GET("/family/game/list")
        Single<ServiceResult<List<FamilyGameInfo>>> getGames(@Query("uid") long uid, @Query("familyId") String familyId,
                                                            @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/family/money/summary")
        Single<ServiceResult<FamilyMoneyManagementInfo>> getMoneySummary(@Query("uid") long uid);

        @GET("/family/money/records")
        Single<ServiceResult<TradeMoneyRecord>> getMoneyRecords(@Query("uid") String uid, @Query("page") String page,
                                                               @Query("pageSize") String pageSize, @Query("time") String time);

        @GET("/family/member/list")
        Single<ServiceResult<RespFamilymember>> getMembers(@Query("uid") long uid, @Query("key") String key,
                                                          @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("/family/member/remove")
        Single<ServiceResult<String>> removeMember(@Query("uid") long uid, @Query("targetUid") long targetUid);

        @POST("/family/money/transfer")
        Single<ServiceResult<String>> transfer(@Query("uid") long uid, @Query("targetUid") long targetUid,
                                               @Query("amount") double amount);

        @POST("/family/money/contribute")
        Single<ServiceResult<String>> contribute(@Query("uid") long uid, @Query("amount") double amount);
    }
}
