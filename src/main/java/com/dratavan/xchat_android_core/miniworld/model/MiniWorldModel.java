/*
 * Wraps the mini-world HTTP endpoints as RxJava Singles: each public method calls the matching
 * method of the private Retrofit Api and composes an RxHelper transformer onto it. Calls that
 * return data go through handleCommon, and calls whose body is not needed go through ignore, which
 * yields a Single<String>. worldGroupChatExit hands back the raw ServiceResult instead. The shared
 * instance comes from getInstance, and a request starts only when a caller subscribes to the
 * returned Single.
 */
package com.dratavan.xchat_android_core.miniworld.model;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldEditClassifyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Mini worlds: categories, search, a world's detail, members and audio parties, its group chat,
 * and the world mode of a room.
 */
public class MiniWorldModel extends BaseModel {

    /**
     * Built once per model instance by ServiceFactory from the Retrofit annotations on Api; every
     * method below shares it.
     */
    private final Api api = ServiceFactory.createService(Api.class);

    /**
     * Returns the instance held by Helper, which the JVM creates the first time Helper is loaded,
     * so repeated calls get the same object.
     */
    public static MiniWorldModel getInstance() {
        return Helper.INSTANCE;
    }

    /**
     * Holder class: it is loaded only on first access to INSTANCE, which gives lazy creation
     * without explicit locking.
     */
    private static final class Helper {
        public static final MiniWorldModel INSTANCE = new MiniWorldModel();
    }

    private interface Api {
        @GET("/world/category/list")
        Single<ServiceResult<List<MiniWorldCategoryInfo>>> getCategoryList();

        @GET("/world/classify/list")
        Single<ServiceResult<List<MiniWorldEditClassifyInfo>>> getEditClassifyList();

        /**
         * typeId is a String here; page and pageSize are passed straight through without checks.
         */
        @GET("/world/list")
        Single<ServiceResult<List<MiniWorldInfo>>> getWorldList(@Query("typeId") String typeId, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/world/search")
        Single<ServiceResult<List<MiniWorldInfo>>> searchMiniWorldList(@Query("key") String key, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * worldId and uid are Strings here, unlike the long ids of the other calls, so callers
         * pass them already as text.
         */
        @GET("/world/detail")
        Single<ServiceResult<MiniWorldDetailInfo>> getWorldDetailInfo(@Query("worldId") String worldId, @Query("uid") String uid);

        @POST("/world/join")
        Single<ServiceResult<JsonElement>> joinWorld(@Query("worldId") long worldId, @Query("uid") long uid);

        @POST("/world/quit")
        Single<ServiceResult<JsonElement>> quitWorld(@Query("worldId") long worldId, @Query("uid") long uid);

        @GET("/world/sharePic")
        Single<ServiceResult<String>> getWorldSharePicUrl(@Query("worldId") long worldId, @Query("uid") long uid);

        @GET("/world/member/list")
        Single<ServiceResult<MiniWorldMemberListInfo>> getMemberList(@Query("worldId") long worldId, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/world/member/search")
        Single<ServiceResult<MiniWorldMemberListInfo>> searchMember(@Query("worldId") long worldId, @Query("key") String key);

        @POST("/world/member/remove")
        Single<ServiceResult<JsonElement>> removeMember(@Query("worldId") long worldId, @Query("targetUid") long targetUid, @Query("uid") long uid);

        @GET("/world/groupChat/member/list")
        Single<ServiceResult<MiniWorldMemberListInfo>> getChatMemberList(@Query("chatId") long chatId, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/world/groupChat/member/search")
        Single<ServiceResult<MiniWorldMemberListInfo>> searchChatMember(@Query("chatId") long chatId, @Query("key") String key);

        @POST("/world/groupChat/member/remove")
        Single<ServiceResult<JsonElement>> removeChatMember(@Query("chatId") long chatId, @Query("targetUid") long targetUid, @Query("uid") long uid);

        @GET("/world/groupChat/get")
        Single<ServiceResult<MWChatInfo>> groupChatGet(@Query("worldId") String worldId);

        @POST("/world/groupChat/update")
        Single<ServiceResult<JsonElement>> groupChatUpdate(@Query("chatId") long chatId, @Query("name") String name, @Query("topic") String topic);

        @POST("/world/groupChat/join")
        Single<ServiceResult<JsonElement>> joinGroupChat(@Query("chatId") long chatId, @Query("uid") long uid);

        @POST("/world/dissolve")
        Single<ServiceResult<JsonElement>> dissolveWorld(@Query("worldId") long worldId, @Query("uid") long uid);

        /**
         * All eight fields go out together on each call; limited is sent as the text true or
         * false.
         */
        @POST("/world/update")
        Single<ServiceResult<JsonElement>> updateWorld(@Query("worldId") long worldId, @Query("uid") long uid,
                                                       @Query("name") String name, @Query("description") String description,
                                                       @Query("notice") String notice, @Query("icon") String icon,
                                                       @Query("classifyId") String classifyId, @Query("limited") boolean limited);

        @POST("/world/groupChat/mute")
        Single<ServiceResult<JsonElement>> muteGroupChat(@Query("chatId") long chatId, @Query("uid") long uid, @Query("mute") boolean mute);

        /**
         * Raw ServiceResult with no type argument, so its data is untyped for the caller.
         */
        @POST("/world/groupChat/exit")
        Single<ServiceResult> worldGroupChatExit(@Query("chatId") long chatId, @Query("uid") long uid);

        @GET("/world/room/list")
        Single<ServiceResult<AudioPartyListInfo>> worldRoomList(@Query("worldId") long worldId, @Query("page") int page, @Query("roomType") int roomType);

        /**
         * Takes uid before worldId, the reverse of the other world calls; both are long, so
         * swapped arguments still compile.
         */
        @POST("/world/room/modeOpen")
        Single<ServiceResult<JsonElement>> roomWorldModeOpen(@Query("uid") long uid, @Query("worldId") long worldId);

        /**
         * Needs only the uid, with no world id.
         */
        @POST("/world/room/modeClose")
        Single<ServiceResult<JsonElement>> roomWorldModeClose(@Query("uid") long uid);

        @GET("/world/room/inWorld")
        Single<ServiceResult<MiniWorldInWorldInfo>> checkInWorld(@Query("roomUid") long roomUid, @Query("uid") long uid);

        @POST("/world/activeReport")
        Single<ServiceResult<JsonElement>> report(@Query("worldId") long worldId, @Query("type") int type);
    }

    /**
     * Applies handleSchAndExce, then handleIgnoreData, so the caller gets a Single<String>
     * whatever T the endpoint declares; T only keeps the two transformers' types matched.
     */
    private static <T> Single<String> ignore(Single<ServiceResult<T>> single) {
        return single.compose(RxHelper.<ServiceResult<T>>handleSchAndExce()).compose(RxHelper.<T>handleIgnoreData());
    }

    public Single<List<MiniWorldCategoryInfo>> getCategoryList() {
        // handleCommon gets ArrayList::new, a supplier of a fresh empty list, as do the other
        // three list-returning world calls; the member and party calls pass none.
        return api.getCategoryList().compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<List<MiniWorldEditClassifyInfo>> getEditClassifyList() {
        return api.getEditClassifyList().compose(RxHelper.handleCommon(ArrayList::new));
    }

    /** The worlds of a category tab. */
    public Single<List<MiniWorldInfo>> getWorldList(String typeId, int page, int pageSize) {
        return api.getWorldList(typeId, page, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<List<MiniWorldInfo>> searchMiniWorldList(String key, int page, int pageSize) {
        return api.searchMiniWorldList(key, page, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<MiniWorldDetailInfo> getWorldDetailInfo(String worldId, String uid) {
        // Passes no supplier to handleCommon, unlike the list getters above.
        return api.getWorldDetailInfo(worldId, uid).compose(RxHelper.handleCommon());
    }

    public Single<String> joinWorld(long worldId, long uid) {
        // The JsonElement body of the response is dropped through ignore.
        return ignore(api.joinWorld(worldId, uid));
    }

    public Single<String> quitWorld(long worldId, long uid) {
        return ignore(api.quitWorld(worldId, uid));
    }

    public Single<String> getWorldSharePicUrl(long worldId, long uid) {
        // The share image URL is the response data itself, typed String.
        return api.getWorldSharePicUrl(worldId, uid).compose(RxHelper.handleCommon());
    }

    public Single<MiniWorldMemberListInfo> getMemberList(long worldId, int page, int pageSize) {
        // page and pageSize go to the server unchanged; the count and members come back together
        // in one MiniWorldMemberListInfo.
        return api.getMemberList(worldId, page, pageSize).compose(RxHelper.handleCommon());
    }

    public Single<MiniWorldMemberListInfo> searchMember(long worldId, String key) {
        return api.searchMember(worldId, key).compose(RxHelper.handleCommon());
    }

    /** The world's owner (uid) removes targetUid from the world and its group chat. */
    public Single<String> removeMember(long worldId, long targetUid, long uid) {
        // Argument order is worldId, targetUid, uid: the member being removed comes before the
        // acting user, and all three are long.
        return ignore(api.removeMember(worldId, targetUid, uid));
    }

    public Single<MiniWorldMemberListInfo> getChatMemberList(long chatId, int page, int pageSize) {
        // Keyed by chatId rather than worldId, so callers need the group chat's id, not the
        // world's.
        return api.getChatMemberList(chatId, page, pageSize).compose(RxHelper.handleCommon());
    }

    public Single<MiniWorldMemberListInfo> searchChatMember(long chatId, String key) {
        return api.searchChatMember(chatId, key).compose(RxHelper.handleCommon());
    }

    /** The world's owner (uid) removes targetUid from the group chat only. */
    public Single<String> removeChatMember(long chatId, long targetUid, long uid) {
        // Same argument order as removeMember, but the first id is the chat's.
        return ignore(api.removeChatMember(chatId, targetUid, uid));
    }

    public Single<MWChatInfo> groupChatGet(String worldId) {
        // worldId is a String here, as in getWorldDetailInfo.
        return api.groupChatGet(worldId).compose(RxHelper.handleCommon());
    }

    /** Renames the chat or changes its topic; a null value leaves that one as it is. */
    public Single<String> groupChatUpdate(long chatId, String name, String topic) {
        // Both values travel as query parameters, so a null name or topic is simply not sent,
        // which is how the other value is left alone.
        return ignore(api.groupChatUpdate(chatId, name, topic));
    }

    public Single<String> joinGroupChat(long chatId, long uid) {
        return ignore(api.joinGroupChat(chatId, uid));
    }

    /** The owner closes the world; every member leaves it. */
    public Single<String> dissolveWorld(long worldId, long uid) {
        return ignore(api.dissolveWorld(worldId, uid));
    }

    /** The owner saves the world's editable fields. */
    public Single<String> updateWorld(long worldId, long uid, String name, String description, String notice,
                                      String icon, String classifyId, boolean limited) {
        // Every editable field is sent each time, so callers pass the current values for the
        // fields they are not changing.
        return ignore(api.updateWorld(worldId, uid, name, description, notice, icon, classifyId, limited));
    }

    public Single<String> muteGroupChat(long chatId, long uid, boolean mute) {
        // Muting and unmuting reach the same endpoint; the mute flag alone decides which.
        return ignore(api.muteGroupChat(chatId, uid, mute));
    }

    public Single<ServiceResult> worldGroupChatExit(long chatId, long uid) {
        // Only handleSchAndExce is composed, so the ServiceResult reaches the caller unwrapped and
        // its code and data are read there.
        return api.worldGroupChatExit(chatId, uid).compose(RxHelper.<ServiceResult>handleSchAndExce());
    }

    public Single<AudioPartyListInfo> worldRoomList(long worldId, int page, int roomType) {
        // page and roomType go to the server as given; unlike the other paged calls there is no
        // pageSize.
        return api.worldRoomList(worldId, page, roomType).compose(RxHelper.handleCommon());
    }

    public Single<String> roomWorldModeOpen(long uid, long worldId) {
        // Note the uid-then-worldId order when calling.
        return ignore(api.roomWorldModeOpen(uid, worldId));
    }

    public Single<String> roomWorldModeClose(long uid) {
        return ignore(api.roomWorldModeClose(uid));
    }

    public Single<MiniWorldInWorldInfo> checkInWorld(long roomUid, long uid) {
        // roomUid comes first, then uid; both are long, so the order matters.
        return api.checkInWorld(roomUid, uid).compose(RxHelper.handleCommon());
    }

    /** An activity in a world (1 active, 2 gift, 3 open a party, 4 join a party). */
    public Single<String> report(long worldId, int type) {
        // No deduplication happens here: MiniWorldHelper.report is what sends each type once per
        // world, and it clears its mark on failure so a later call retries.
        return ignore(api.report(worldId, type));
    }
}
