/*
 * Wraps the hall group-chat endpoints as RxJava Singles, each request stamped with the logged-in
 * user's uid. Every network method passes the Retrofit call through RxHelper.handleCommon(), which
 * unwraps the ServiceResult envelope into the bare payload type. Nothing is sent until a caller
 * subscribes. After a success, join, create, update, quit and delete post HteamListChangeEvent on
 * EventBus, invite and kick post HteamMemberNumChangeEvent, and the detail fetch posts
 * HteamInfoUpdateInfoEvent with its result, so listening screens refresh without being called
 * directly. Clearing history goes straight to the NetEase IM SDK instead of the server.
 */
package com.dratavan.xchat_android_core.module_hall.team;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListHTeamMember;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.bean.HTeamChatLimit;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamInfoUpdateInfoEvent;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamListChangeEvent;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamMemberNumChangeEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 厅的群聊：服务端按 chatId 管理，IM 里是 tid 的群
 */
public class HTeamModel extends BaseModel {

    /**
     * The Retrofit proxy is created once per instance; since the model is a singleton, there is
     * one proxy for the app.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * Holder idiom: the JVM initializes Helper, and so builds the single instance, on the first
     * call to get(), and class initialization makes that thread-safe without explicit locks.
     */
    private static final class Helper {
        public static final HTeamModel INSTANCE = new HTeamModel();
    }

    public static HTeamModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private so that get() is the only way to obtain the model.
     */
    private HTeamModel() {
    }

    /**
     * The uid is read on every request rather than cached, so calls made after switching login
     * carry the new user's id.
     */
    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    /** 当前用户所在厅的群聊列表 */
    public Single<List<HTeamInfo>> getGroupChatList(String name) {
        // name is forwarded as a query parameter; Retrofit leaves a null query value out of the
        // URL.
        return api.getGroupChatList(uid(), name).compose(RxHelper.handleCommon());
    }

    /** 加入群聊，返回群的 tid */
    public Single<String> joinHteam(long chatId) {
        // doOnSuccess posts the event after the server accepts the join and before the subscriber
        // receives the tid; an error skips the event.
        return api.joinHteam(uid(), chatId).compose(RxHelper.handleCommon())
                .doOnSuccess(tid -> EventBus.getDefault().post(new HteamListChangeEvent()));
    }

    public Single<HTeamChatLimit> getHTeamLimitInfo() {
        return api.getHTeamLimitInfo(uid()).compose(RxHelper.handleCommon());
    }

    /** 建群（群头像 icon、群名 name），isOpen 1 公开群 2 内部群，members 为逗号分隔的 uid */
    public Single<HTeamInfo> createHTeam(long hallId, String icon, String name, String members, int isOpen) {
        // isOpen travels as the query parameter named type, and members goes as one string, e.g.
        // "1001,1002" for two users.
        return api.createHTeam(uid(), hallId, icon, name, members, isOpen).compose(RxHelper.handleCommon())
                .doOnSuccess(info -> EventBus.getDefault().post(new HteamListChangeEvent()));
    }

    /** 群详情，拿到后广播 HteamInfoUpdateInfoEvent */
    public Single<HTeamInfo> getDetailHTeamInfo(String tid) {
        // Looked up by the IM tid, unlike the calls that take the server's chatId; every
        // successful fetch is broadcast, even when nothing changed.
        return api.getDetailHTeamInfo(uid(), tid).compose(RxHelper.handleCommon())
                .doOnSuccess(info -> EventBus.getDefault().post(new HteamInfoUpdateInfoEvent(info)));
    }

    public Single<String> updateTeamInfo(long chatId, String icon, String name, String notice) {
        // A successful edit of icon, name or notice announces a list change, so list screens
        // listening for HteamListChangeEvent can reload.
        return api.updateTeamInfo(uid(), chatId, icon, name, notice).compose(RxHelper.handleCommon())
                .doOnSuccess(s -> EventBus.getDefault().post(new HteamListChangeEvent()));
    }

    /**
     * Unlike the other updates, changing the prompt setting posts no event, so listeners cannot
     * rely on one for it.
     */
    public Single<String> updateTeamPrompt(long chatId, boolean promptStatus) {
        return api.updateTeamPrompt(uid(), chatId, promptStatus).compose(RxHelper.handleCommon());
    }

    public Single<String> quitHteam(long chatId) {
        return api.quitHteam(uid(), chatId).compose(RxHelper.handleCommon())
                .doOnSuccess(s -> EventBus.getDefault().post(new HteamListChangeEvent()));
    }

    /**
     * As with quitting, the list-change event is posted only once the server reports success.
     */
    public Single<String> deleteHteam(long chatId) {
        return api.deleteHteam(uid(), chatId).compose(RxHelper.handleCommon())
                .doOnSuccess(s -> EventBus.getDefault().post(new HteamListChangeEvent()));
    }

    /** 清空本地聊天记录 */
    public void clearChattingHistory(String tid) {
        // Only the local copy held by the NetEase SDK is cleared, as a Team session; no server
        // request is made and no event is posted.
        NIMClient.getService(MsgService.class).clearChattingHistory(tid, SessionTypeEnum.Team);
    }

    /**
     * page and pageSize are sent as passed; the model adds no default or range check.
     */
    public Single<ListHTeamMember> getAllMembers(long chatId, int page, int pageSize) {
        return api.getAllMembers(uid(), chatId, page, pageSize).compose(RxHelper.handleCommon());
    }

    /** 厅里还不在这个群的成员 */
    public Single<ListMemberInfo> getHallMemberButChat(long chatId, int page, int pageSize) {
        return api.getHallMemberButChat(uid(), chatId, page, pageSize).compose(RxHelper.handleCommon());
    }

    /**
     * A success posts HteamMemberNumChangeEvent rather than a list change; the request goes to the
     * Api's inviteMember endpoint.
     */
    public Single<String> invateHteamMember(long chatId, String uids) {
        return api.inviteMember(uid(), chatId, uids).compose(RxHelper.handleCommon())
                .doOnSuccess(s -> EventBus.getDefault().post(new HteamMemberNumChangeEvent()));
    }

    public Single<String> kickHteamMember(long chatId, String uids) {
        return api.kickMember(uid(), chatId, uids).compose(RxHelper.handleCommon())
                .doOnSuccess(s -> EventBus.getDefault().post(new HteamMemberNumChangeEvent()));
    }

    /**
     * The same endpoint serves both directions through the ban flag, and no event is posted either
     * way.
     */
    public Single<String> banHteamMember(long chatId, long targetUid, boolean ban) {
        return api.banMember(uid(), chatId, targetUid, ban).compose(RxHelper.handleCommon());
    }

    /**
     * Adding and removing a manager share setManager and differ only in the manager flag sent.
     */
    public Single<String> setHteamManager(long chatId, long targetUid) {
        return api.setManager(uid(), chatId, targetUid, true).compose(RxHelper.handleCommon());
    }

    public Single<String> removeHteamManager(long chatId, long targetUid) {
        return api.setManager(uid(), chatId, targetUid, false).compose(RxHelper.handleCommon());
    }

    /**
     * Retrofit interface in which every endpoint takes the acting user's uid and every parameter
     * goes in the query string, POSTs included.
     */
    private interface Api {
        @GET("/hall/chat/list")
        Single<ServiceResult<List<HTeamInfo>>> getGroupChatList(@Query("uid") long uid, @Query("name") String name);

        @POST("/hall/chat/join")
        Single<ServiceResult<String>> joinHteam(@Query("uid") long uid, @Query("chatId") long chatId);

        @GET("/hall/chat/limit")
        Single<ServiceResult<HTeamChatLimit>> getHTeamLimitInfo(@Query("uid") long uid);

        /**
         * The Java-side isOpen argument arrives here as type.
         */
        @POST("/hall/chat/create")
        Single<ServiceResult<HTeamInfo>> createHTeam(@Query("uid") long uid, @Query("hallId") long hallId,
                                                     @Query("icon") String icon, @Query("name") String name,
                                                     @Query("members") String members, @Query("type") int type);

        @GET("/hall/chat/detail")
        Single<ServiceResult<HTeamInfo>> getDetailHTeamInfo(@Query("uid") long uid, @Query("tid") String tid);

        @POST("/hall/chat/update")
        Single<ServiceResult<String>> updateTeamInfo(@Query("uid") long uid, @Query("chatId") long chatId,
                                                     @Query("icon") String icon, @Query("name") String name,
                                                     @Query("notice") String notice);

        @POST("/hall/chat/prompt")
        Single<ServiceResult<String>> updateTeamPrompt(@Query("uid") long uid, @Query("chatId") long chatId,
                                                       @Query("promptStatus") boolean promptStatus);

        @POST("/hall/chat/quit")
        Single<ServiceResult<String>> quitHteam(@Query("uid") long uid, @Query("chatId") long chatId);

        @POST("/hall/chat/delete")
        Single<ServiceResult<String>> deleteHteam(@Query("uid") long uid, @Query("chatId") long chatId);

        @GET("/hall/chat/members")
        Single<ServiceResult<ListHTeamMember>> getAllMembers(@Query("uid") long uid, @Query("chatId") long chatId,
                                                            @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/hall/chat/notMembers")
        Single<ServiceResult<ListMemberInfo>> getHallMemberButChat(@Query("uid") long uid, @Query("chatId") long chatId,
                                                                  @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("/hall/chat/invite")
        Single<ServiceResult<String>> inviteMember(@Query("uid") long uid, @Query("chatId") long chatId, @Query("uids") String uids);

        @POST("/hall/chat/kick")
        Single<ServiceResult<String>> kickMember(@Query("uid") long uid, @Query("chatId") long chatId, @Query("uids") String uids);

        @POST("/hall/chat/ban")
        Single<ServiceResult<String>> banMember(@Query("uid") long uid, @Query("chatId") long chatId,
                                                @Query("targetUid") long targetUid, @Query("ban") boolean ban);

        @POST("/hall/chat/manager")
        Single<ServiceResult<String>> setManager(@Query("uid") long uid, @Query("chatId") long chatId,
                                                 @Query("targetUid") long targetUid, @Query("manager") boolean manager);
    }
}
