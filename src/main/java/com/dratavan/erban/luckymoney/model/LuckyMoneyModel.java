/*
 * Client for the /family/team endpoints. Each public method fills in the query parameters of the
 * Retrofit-annotated Api interface. It then wraps the call with onMain, which yields the answer's
 * data, or with done, which passes it through RxHelper.handleIgnoreData. Both run the request on
 * an io thread and deliver on the main thread. Most methods take the acting uid from AuthModel's
 * current user; createTeam, setTeamPromt and dismissTeam take it from the caller instead.
 * clearChatHistory alone does not touch the server and runs directly on the calling thread.
 */
package com.dratavan.erban.luckymoney.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The family teams' actions: create one with members, list the login user's teams, read one,
 * switch its pin and join verification, change its icon, leave or dissolve it, and clear its chat
 * on this device. Each request answers on the main thread.
 */
public class LuckyMoneyModel {

    /**
     * Created per model instance from the Api interface, so each new LuckyMoneyModel builds its
     * own.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * A ServiceResult<T> request becomes a Single<T> via RxHelper.handleBeanData. subscribeOn io
     * keeps the network call off the main thread, and observeOn main lets callers touch views in
     * their callbacks.
     */
    private static <T> Single<T> onMain(Single<ServiceResult<T>> request) {
        return request.compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For actions whose answer body is not used: applies handleIgnoreData instead of
     * handleBeanData, with the same threading as onMain.
     */
    private static Single<String> done(Single<ServiceResult<String>> request) {
        return request.compose(RxHelper.handleIgnoreData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> createTeam(String familyId, String uid, String icon, String name, boolean verify, String[] members) {
        // The members array is sent as one comma-joined value, e.g. {"12", "34"} becomes "12,34";
        // a null array throws from String.join before any request is made.
        return done(api.create(familyId, uid, icon, name, verify, String.join(",", members)));
    }

    public Single<List<TeamInfo>> loadTeamList() {
        return onMain(api.list(AuthModel.get().getCurrentUid()));
    }

    public Single<TeamInfo> getTeamInfo(String tid) {
        return onMain(api.get(AuthModel.get().getCurrentUid(), tid));
    }

    public Single<String> setTeamPromt(String id, String uid, boolean promt) {
        return done(api.promt(id, uid, promt));
    }

    /**
     * Verify and icon changes answer with the updated TeamInfo, so callers get the new state
     * without reloading the team.
     */
    public Single<TeamInfo> setTeamVerify(String id, boolean verify) {
        return onMain(api.verify(id, AuthModel.get().getCurrentUid(), verify));
    }

    public Single<TeamInfo> updateTeamIcon(String id, String icon) {
        return onMain(api.icon(id, AuthModel.get().getCurrentUid(), icon));
    }

    public Single<String> quitTeam(String id) {
        return done(api.quit(id, AuthModel.get().getCurrentUid()));
    }

    /**
     * The uid comes from the caller, not from AuthModel as in quitTeam.
     */
    public Single<String> dismissTeam(String id, long uid) {
        return done(api.dismiss(id, uid));
    }

    public Single<List<TeamMemberInfo>> loadTeamMembers(String id, int page) {
        // Pages are always 50 members; page is passed unchanged as pageNo.
        return onMain(api.members(id, page, 50));
    }

    public Single<String> removeMember(String id, long memberUid) {
        return done(api.removeMember(id, AuthModel.get().getCurrentUid(), memberUid));
    }

    /** Makes the member a manager (or a plain member again). */
    public Single<String> setManager(String id, long memberUid, boolean manager) {
        return done(api.manager(id, AuthModel.get().getCurrentUid(), memberUid, manager));
    }

    /** Mutes the member in the team chat (or lets it talk again). */
    public Single<String> setMemberMute(String id, long memberUid, boolean mute) {
        return done(api.mute(id, AuthModel.get().getCurrentUid(), memberUid, mute));
    }

    public Single<String> rename(String tid, String name) {
        return done(api.rename(tid, AuthModel.get().getCurrentUid(), name));
    }

    /** This week's bill of the team: its total and each record. */
    public Single<WeeklyBill> loadWeeklyBill(String id) {
        return onMain(api.weeklyBill(id));
    }

    /**
     * Shape of the weeklyBill answer's data; its fields have no setters here and are only read
     * through the getters.
     */
    public static class WeeklyBill {
        private double totalAmount;
        private List<Record> records;

        public double getTotalAmount() {
            return totalAmount;
        }

        public List<Record> getRecords() {
            return records;
        }

        public static class Record {
            private String nick;
            private double amount;

            public String getNick() {
                return nick;
            }

            public double getAmount() {
                return amount;
            }
        }
    }

    /** The team's chat history on this device. */
    public void clearChatHistory(String tid) {
        // Goes straight to the NIM message service for a team session; it returns nothing, so the
        // caller gets no success or failure signal.
        NIMClient.getService(MsgService.class).clearChattingHistory(tid, SessionTypeEnum.Team);
    }

    interface Api {
        @POST("/family/team/create")
        Single<ServiceResult<String>> create(@Query("familyId") String familyId, @Query("uid") String uid, @Query("icon") String icon,
                                             @Query("name") String name, @Query("verify") boolean verify, @Query("members") String members);

        @GET("/family/team/list")
        Single<ServiceResult<List<TeamInfo>>> list(@Query("uid") long uid);

        @GET("/family/team/get")
        Single<ServiceResult<TeamInfo>> get(@Query("uid") long uid, @Query("tid") String tid);

        @POST("/family/team/promt")
        Single<ServiceResult<String>> promt(@Query("id") String id, @Query("uid") String uid, @Query("promt") boolean promt);

        @POST("/family/team/verify")
        Single<ServiceResult<TeamInfo>> verify(@Query("id") String id, @Query("uid") long uid, @Query("verify") boolean verify);

        @POST("/family/team/icon")
        Single<ServiceResult<TeamInfo>> icon(@Query("id") String id, @Query("uid") long uid, @Query("icon") String icon);

        @POST("/family/team/quit")
        Single<ServiceResult<String>> quit(@Query("id") String id, @Query("uid") long uid);

        @GET("/family/team/members")
        Single<ServiceResult<List<TeamMemberInfo>>> members(@Query("id") String id, @Query("pageNo") int page, @Query("pageSize") int pageSize);

        @POST("/family/team/member/remove")
        Single<ServiceResult<String>> removeMember(@Query("id") String id, @Query("uid") long uid, @Query("memberUid") long memberUid);

        @POST("/family/team/member/manager")
        Single<ServiceResult<String>> manager(@Query("id") String id, @Query("uid") long uid, @Query("memberUid") long memberUid, @Query("manager") boolean manager);

        @POST("/family/team/member/mute")
        Single<ServiceResult<String>> mute(@Query("id") String id, @Query("uid") long uid, @Query("memberUid") long memberUid, @Query("mute") boolean mute);

        @POST("/family/team/rename")
        Single<ServiceResult<String>> rename(@Query("tid") String tid, @Query("uid") long uid, @Query("name") String name);

        @GET("/family/team/weeklyBill")
        Single<ServiceResult<WeeklyBill>> weeklyBill(@Query("id") String id);

        @POST("/family/team/dismiss")
        Single<ServiceResult<String>> dismiss(@Query("id") String id, @Query("uid") long uid);
    }
}
