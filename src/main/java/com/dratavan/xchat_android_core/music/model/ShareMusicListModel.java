/*
 * Backs the shared music library screen in three steps: it pages server search results, copies a
 * chosen shared song into the local song database, and reports the add to the server. One lazily
 * created instance holds an API proxy for the nested Retrofit interface, built once in the
 * constructor. The network calls are composed with RxHelper.handleBeanData. The local insert is
 * wrapped in a deferred Single, so the database is touched only when a subscriber arrives.
 */
package com.dratavan.xchat_android_core.music.model;

import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 共享曲库：搜索、把共享歌曲加入本地曲库
 */
public class ShareMusicListModel extends BaseModel {

    private static final int PAGE_SIZE = 20;

    /**
     * volatile so that, together with the double check in getInstance, a thread that skips the
     * lock never sees a half-built instance.
     */
    private static volatile ShareMusicListModel instance;

    private final Api api;

    private ShareMusicListModel() {
        this.api = ServiceFactory.create(Api.class);
    }

    public static ShareMusicListModel getInstance() {
        if (instance == null) {
            synchronized (ShareMusicListModel.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new ShareMusicListModel();
                }
            }
        }
        return instance;
    }

    /**
     * @param page starts at 1
     */
    public Single<List<ShareMusicInfo>> searchShareMusicList(String key, int page) {
        // Every request asks for PAGE_SIZE (20) items; the caller chooses only the key and the
        // page.
        return api.searchShareMusicList(key, page, PAGE_SIZE).compose(RxHelper.handleBeanData());
    }

    /**
     * Writes the shared song into local_songs and returns the stored bean.
     */
    public Single<LocalMusicBean> addToLocalMusic(ShareMusicInfo info) {
        // fromCallable defers the work: the bean is built and inserted only on subscribe, on
        // whatever thread runs the subscription, since no scheduler is set here.
        return Single.fromCallable(() -> {
            LocalMusicBean bean = new LocalMusicBean();
            bean.setSongId(String.valueOf(info.getMusicId()));
            bean.setSongName(info.getSongName());
            bean.setArtistName(info.getAuthor());
            bean.setLocalUri(info.getLocalUri());
            // The value returned by the DAO insert becomes the bean's id, so the emitted bean
            // carries its database key; musicId is stored as text in songId.
            bean.setId(AppDataBase.getInstance().getLocalMusicDao().insertLocalMusicBean(bean));
            return bean;
        });
    }

    /**
     * Tells the server the current user added this shared song.
     */
    public Single<String> addMusic(long musicId) {
        // The current uid is read when addMusic is called, not when the returned Single is
        // subscribed.
        return api.addMusic(AuthModel.get().getCurrentUid(), musicId).compose(RxHelper.handleBeanData());
    }

    private interface Api {
        /**
         * Paths here have no leading slash, so Retrofit resolves them under the base URL's path.
         */
        @GET("music/share/search")
        Single<ServiceResult<List<ShareMusicInfo>>> searchShareMusicList(@Query("key") String key,
                                                                         @Query("page") int page,
                                                                         @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("music/share/add")
        Single<ServiceResult<String>> addMusic(@Field("uid") long uid, @Field("musicId") long musicId);
    }
}
