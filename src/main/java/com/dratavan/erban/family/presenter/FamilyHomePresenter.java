/*
 * Keeps the family from the last successful loadFamilyInfo in familyInfo, and applyJoinFamily,
 * exitFamily and inviteFriend read its id. Those three therefore need a successful load first, or
 * familyInfo is null. applyJoinGroup takes its group id directly. Every request goes through the
 * private Retrofit Api, and RxHelper.handleCommon turns each ServiceResult into its String or
 * list.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.FamilyDialogView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 家族主页：holds the family last loaded; joining, leaving and inviting act on it.
 */
public class FamilyHomePresenter extends BaseMvpPresenter<FamilyDialogView> {

    /**
     * Each presenter creates its own Retrofit proxy.
     */
    private final Api api = ServiceFactory.create(Api.class);
    /**
     * Null until loadFamilyInfo succeeds. A later failed load keeps the previous value.
     */
    private FamilyInfo familyInfo;

    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public Single<FamilyInfo> loadFamilyInfo(String familyId) {
        // Stored only when the Single is subscribed and succeeds.
        return FamilyModel.Instance().loadFamilySimpleInfo(familyId)
                .doOnSuccess(info -> familyInfo = info);
    }

    /** 申请加入家族，message 为申请留言 */
    public Single<String> applyJoinFamily(String message) {
        // The family id is read when this method is called, not when the Single is subscribed.
        return api.applyJoinFamily(AuthModel.get().getCurrentUid(), familyInfo.getFamilyId(), message)
                .compose(RxHelper.handleCommon());
    }

    /** 加入（或申请加入）家族的群 */
    public Single<String> applyJoinGroup(String groupId, String message) {
        // Does not touch familyInfo, so it works before any family is loaded.
        return api.applyJoinGroup(AuthModel.get().getCurrentUid(), groupId, message)
                .compose(RxHelper.handleCommon());
    }

    public Single<String> exitFamily() {
        // After quitting, my family is pulled again from the server and the quit's message is
        // passed on. If that sync fails, the returned Single fails too, though the quit has
        // already been sent.
        return api.exitFamily(AuthModel.get().getCurrentUid(), familyInfo.getFamilyId())
                .compose(RxHelper.handleCommon())
                .flatMap(s -> FamilyModel.Instance().syncMyFamilyFromServer().map(info -> s));
    }

    public Single<String> inviteFriend(long targetUid) {
        return api.inviteFriend(AuthModel.get().getCurrentUid(), familyInfo.getFamilyId(), targetUid)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Every parameter is sent as a query string on a POST, and each path starts from the server
     * root.
     */
    private interface Api {
        @POST("/family/apply")
        Single<ServiceResult<String>> applyJoinFamily(@Query("uid") long uid, @Query("familyId") String familyId,
                                                      @Query("message") String message);

        @POST("/family/group/apply")
        Single<ServiceResult<String>> applyJoinGroup(@Query("uid") long uid, @Query("groupId") String groupId,
                                                     @Query("message") String message);

        @POST("/family/quit")
        Single<ServiceResult<String>> exitFamily(@Query("uid") long uid, @Query("familyId") String familyId);

        @POST("/family/invite")
        Single<ServiceResult<String>> inviteFriend(@Query("uid") long uid, @Query("familyId") String familyId,
                                                   @Query("targetUid") long targetUid);
    }
}
