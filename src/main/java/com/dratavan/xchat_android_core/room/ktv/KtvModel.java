/*
 * Client for the KTV server endpoints, built once as an eager singleton around a Retrofit Api.
 * Read calls return the whole ServiceResult after RxHelper.handleSchAndExce. Write calls then
 * apply handleIgnoreData and yield a String, while switchMusic and closeKtvMode apply
 * handleBeanData and yield the Boolean payload. Paged queries pass page and pageSize straight
 * through as query parameters, and room calls name the room by roomUid.
 */
package com.dratavan.xchat_android_core.room.ktv;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * KTV 房：曲库（热门、搜索）、房间歌单（点歌、删歌、置顶、切歌）和 KTV 模式的开关。
 * 房间相关的接口都以房主 uid 指房间。
 */
public class KtvModel extends BaseModel {

    /**
     * Created when the class loads, so get() needs no locking.
     */
    private static final KtvModel INSTANCE = new KtvModel();

    /**
     * Created with the instance, so the singleton holds a single Retrofit proxy.
     */
    private final Api api = ServiceFactory.create(Api.class);

    private KtvModel() {
    }

    public static KtvModel get() {
        return INSTANCE;
    }

    /**
     * The ServiceResult wrapper is passed through, so the caller reads its code and data.
     */
    public Single<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize) {
        return api.hotMusic(page, pageSize).compose(RxHelper.handleSchAndExce());
    }

    /**
     * The keyword is sent as a query parameter, which Retrofit URL-encodes.
     */
    public Single<ServiceResult<List<MusicInfo>>> searchMusic(String keyword, int page, int pageSize) {
        return api.searchMusic(keyword, page, pageSize).compose(RxHelper.handleSchAndExce());
    }

    /**
     * The type is passed through to the server unchanged, alongside the paging values.
     */
    public Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int type, int page, int pageSize) {
        return api.getKtvRooms(type, page, pageSize).compose(RxHelper.handleSchAndExce());
    }

    /**
     * The result holds the song being sung and the queued picks for that room.
     */
    public Single<ServiceResult<RoomMusicInfo>> getRoomMusic(long roomUid) {
        return api.getRoomMusic(roomUid).compose(RxHelper.handleSchAndExce());
    }

    /**
     * Adds musicId to roomUid's queue on behalf of uid; only success or failure reaches the
     * caller, because the data is ignored.
     */
    public Single<String> chooseMusic(long musicId, long uid, long roomUid) {
        return api.chooseMusic(musicId, uid, roomUid).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleIgnoreData());
    }

    /**
     * Removes one of uid's picks; the next two calls remove all of uid's picks or the whole room
     * queue.
     */
    public Single<String> deleteUserChooseMusic(long musicId, long uid, long roomUid) {
        return api.deleteUserChooseMusic(musicId, uid, roomUid).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleIgnoreData());
    }

    public Single<String> deleteUserAllChooseMusic(long uid, long roomUid) {
        return api.deleteUserAllChooseMusic(uid, roomUid).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleIgnoreData());
    }

    public Single<String> deleteRoomAllChooseMusic(long roomUid) {
        return api.deleteRoomAllChooseMusic(roomUid).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleIgnoreData());
    }

    /**
     * Posts to the top endpoint, which places that pick at the head of the queue.
     */
    public Single<String> popMusic(long musicId, long uid, long roomUid) {
        return api.popMusic(musicId, uid, roomUid).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleIgnoreData());
    }

    /**
     * handleBeanData yields the Boolean the server returns for the switch.
     */
    public Single<Boolean> switchMusic(long roomUid) {
        return api.switchMusic(roomUid).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleBeanData());
    }

    /**
     * keyCode goes out as the form field type and json as the field content.
     */
    public Single<String> musicError(int keyCode, long uid, String json) {
        return api.musicError(keyCode, uid, json).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleIgnoreData());
    }

    /**
     * Like switchMusic, this yields the server's Boolean payload.
     */
    public Single<Boolean> closeKtvMode(long roomUid) {
        return api.closeKtvMode(roomUid).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleBeanData());
    }

    /**
     * GET endpoints take query parameters and POST endpoints take form fields; the annotation
     * names are the wire names.
     */
    private interface Api {

        @GET("/ktv/music/hot")
        Single<ServiceResult<List<MusicInfo>>> hotMusic(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/ktv/music/search")
        Single<ServiceResult<List<MusicInfo>>> searchMusic(@Query("keyword") String keyword, @Query("page") int page,
                                                           @Query("pageSize") int pageSize);

        @GET("/ktv/room/list")
        Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(@Query("type") int type, @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

        @GET("/ktv/room/music")
        Single<ServiceResult<RoomMusicInfo>> getRoomMusic(@Query("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("/ktv/room/music/choose")
        Single<ServiceResult<String>> chooseMusic(@Field("musicId") long musicId, @Field("uid") long uid,
                                                  @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("/ktv/room/music/delete")
        Single<ServiceResult<String>> deleteUserChooseMusic(@Field("musicId") long musicId, @Field("uid") long uid,
                                                            @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("/ktv/room/music/deleteUserAll")
        Single<ServiceResult<String>> deleteUserAllChooseMusic(@Field("uid") long uid, @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("/ktv/room/music/deleteAll")
        Single<ServiceResult<String>> deleteRoomAllChooseMusic(@Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("/ktv/room/music/top")
        Single<ServiceResult<String>> popMusic(@Field("musicId") long musicId, @Field("uid") long uid,
                                               @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("/ktv/room/music/switch")
        Single<ServiceResult<Boolean>> switchMusic(@Field("roomUid") long roomUid);

        /**
         * The Java parameter names differ from the wire names here: keyCode is sent as type and
         * json as content.
         */
        @FormUrlEncoded
        @POST("/ktv/music/error")
        Single<ServiceResult<String>> musicError(@Field("type") int keyCode, @Field("uid") long uid,
                                                 @Field("content") String json);

        @FormUrlEncoded
        @POST("/ktv/room/close")
        Single<ServiceResult<Boolean>> closeKtvMode(@Field("roomUid") long roomUid);
    }
}
