/*
 * Wraps the hall (guild) endpoints as RxJava Singles, each passing through RxHelper.handleCommon.
 * Most calls fill the uid query parameter with the logged-in user's id through uid() and take only
 * target or hall ids as arguments. getHallInfo, getHallMenusByUid, quit and getHallAuths take the
 * uid from the caller instead. getHallId reads the cached login user and makes no request, and the
 * one instance comes from get().
 */
package com.dratavan.xchat_android_core.module_hall.hall;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HallInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OwnerHallInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 公会（厅）
 */
public class HallModel extends BaseModel {

    /**
     * Created once per instance from the Retrofit interface below.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * Holder class loaded on first get(), so the instance is created lazily and once.
     */
    private static final class Helper {
        public static final HallModel INSTANCE = new HallModel();
    }

    public static HallModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get() is the only way to obtain a HallModel.
     */
    private HallModel() {
    }

    /**
     * 当前登录用户所在公会的 id，没有公会或没有登录用户时为 0
     */
    public long getHallId() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // No request is made: the id comes from the cached user object, so it is whatever that
        // cache last held.
        return userInfo == null ? 0 : userInfo.getHallId();
    }

    /**
     * uid 眼中的公会 hallId 的信息（角色随 uid 而定）
     */
    public Single<HallInfo> getHallInfo(long uid, long hallId) {
        // Both ids come from the caller; the current login uid is not used here.
        return api.getHallInfo(uid, hallId)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Read at each call, so a change of login is picked up by the next request.
     */
    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    /** 厅主页的菜单 */
    public Single<List<OptionInfo>> getHallMenusByUid(long uid) {
        return api.getHallMenus(uid).compose(RxHelper.handleCommon());
    }

    /** uid 所在的厅（看别人资料页时） */
    public Single<OwnerHallInfo> getOwnerHallInfo(long uid) {
        // The current user goes as uid and the argument as targetUid, so the server can answer
        // relative to the viewer.
        return api.getOwnerHallInfo(uid(), uid).compose(RxHelper.handleCommon());
    }

    /** 申请加入厅 */
    public Single<String> applyJoinHall(long hallId) {
        // The request carries the current user as the applicant.
        return api.applyJoinHall(uid(), hallId).compose(RxHelper.handleCommon());
    }

    public Single<ListMemberInfo> getAllMembers(long hallId, int page, int pageSize) {
        // page and pageSize go through unchecked, with the current user as requester.
        return api.getAllMembers(uid(), hallId, page, pageSize).compose(RxHelper.handleCommon());
    }

    public Single<ListMemberInfo> queryMembers(long hallId, String keyword) {
        return api.queryMembers(uid(), hallId, keyword).compose(RxHelper.handleCommon());
    }

    /** 邀请用户入厅 */
    public Single<String> inviteMember(long targetUid) {
        return api.inviteMember(uid(), targetUid).compose(RxHelper.handleCommon());
    }

    /** 退出所在的厅 */
    public Single<String> quit(long uid) {
        // Unlike removeFromHall, the uid here is whatever the caller passes, not uid().
        return api.quit(uid).compose(RxHelper.handleCommon());
    }

    public Single<String> removeFromHall(long targetUid) {
        return api.removeFromHall(uid(), targetUid).compose(RxHelper.handleCommon());
    }

    /** uid 以 roleType 的身份在厅里的权限 */
    public Single<List<AuthInfo>> getHallAuths(long uid, int roleType) {
        // The role is passed in rather than looked up, so the result describes that role even if
        // uid holds another.
        return api.getHallAuths(uid, roleType).compose(RxHelper.handleCommon());
    }

    public Single<ListMemberInfo> getHallManager(long hallId) {
        return api.getHallManager(uid(), hallId).compose(RxHelper.handleCommon());
    }

    public Single<String> setManager(Long targetUid, long hallId) {
        // Shares the endpoint with removeManager; the trailing true marks targetUid as a manager.
        // A null targetUid throws NullPointerException when unboxed to long for the request.
        return api.setManager(uid(), targetUid, hallId, true).compose(RxHelper.handleCommon());
    }

    public Single<String> removeManager(long targetUid, long hallId) {
        // Same endpoint as setManager with the manager flag false.
        return api.setManager(uid(), targetUid, hallId, false).compose(RxHelper.handleCommon());
    }

    /** 管理员 targetUid 的权限 */
    public Single<List<AuthInfo>> getHallManagerAuths(long targetUid) {
        return api.getHallManagerAuths(uid(), targetUid).compose(RxHelper.handleCommon());
    }

    /** authCodes 为逗号分隔的已开启权限 */
    public Single<String> setHallManagerAuths(long targetUid, long hallId, String authCodes) {
        // authCodes goes through as one string, so building the comma-separated list is the
        // caller's job.
        return api.setHallManagerAuths(uid(), targetUid, hallId, authCodes).compose(RxHelper.handleCommon());
    }

    private interface Api {
        @GET("/hall/get")
        Single<ServiceResult<HallInfo>> getHallInfo(@Query("uid") long uid, @Query("hallId") long hallId);
        @GET("/hall/menus")
        Single<ServiceResult<List<OptionInfo>>> getHallMenus(@Query("uid") long uid);

        @GET("/hall/owner")
        Single<ServiceResult<OwnerHallInfo>> getOwnerHallInfo(@Query("uid") long uid, @Query("targetUid") long targetUid);

        @POST("/hall/apply")
        Single<ServiceResult<String>> applyJoinHall(@Query("uid") long uid, @Query("hallId") long hallId);

        @GET("/hall/members")
        Single<ServiceResult<ListMemberInfo>> getAllMembers(@Query("uid") long uid, @Query("hallId") long hallId,
                                                           @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/hall/members/query")
        Single<ServiceResult<ListMemberInfo>> queryMembers(@Query("uid") long uid, @Query("hallId") long hallId, @Query("key") String key);

        @POST("/hall/invite")
        Single<ServiceResult<String>> inviteMember(@Query("uid") long uid, @Query("targetUid") long targetUid);

        @POST("/hall/quit")
        Single<ServiceResult<String>> quit(@Query("uid") long uid);

        @POST("/hall/remove")
        Single<ServiceResult<String>> removeFromHall(@Query("uid") long uid, @Query("targetUid") long targetUid);

        @GET("/hall/auths")
        Single<ServiceResult<List<AuthInfo>>> getHallAuths(@Query("uid") long uid, @Query("roleType") int roleType);

        @GET("/hall/managers")
        Single<ServiceResult<ListMemberInfo>> getHallManager(@Query("uid") long uid, @Query("hallId") long hallId);

        /**
         * One endpoint both grants and revokes; the manager flag decides which.
         */
        @POST("/hall/manager")
        Single<ServiceResult<String>> setManager(@Query("uid") long uid, @Query("targetUid") long targetUid,
                                                 @Query("hallId") long hallId, @Query("manager") boolean manager);

        @GET("/hall/manager/auths")
        Single<ServiceResult<List<AuthInfo>>> getHallManagerAuths(@Query("uid") long uid, @Query("targetUid") long targetUid);

        @POST("/hall/manager/auths/set")
        Single<ServiceResult<String>> setHallManagerAuths(@Query("uid") long uid, @Query("targetUid") long targetUid,
                                                          @Query("hallId") long hallId, @Query("authCodes") String authCodes);
    }
}
