/*
 * Bridges the device's audio store and the local song table. scanLocalMusicBeans reads MediaStore
 * into beans, batchAddToDB writes the ones not already stored, and the paging methods read them
 * back in pages of 20. The scan and the insert are deferred in Single.fromCallable, so nothing
 * runs until a subscriber arrives, and the work happens on whatever scheduler the caller
 * subscribes on.
 */
package com.dratavan.xchat_android_core.music.db.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地曲库：扫描设备上的歌曲，分页读取与批量写入 local_songs
 */
public class LocalMusicDbModel {

    /**
     * Rows per page for getLocalMusicBeans; for example, page 3 starts at offset 40.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * volatile for the double-checked locking in getInstance().
     */
    private static volatile LocalMusicDbModel instance;

    public static LocalMusicDbModel getInstance() {
        if (instance == null) {
            synchronized (LocalMusicDbModel.class) {
                if (instance == null) {
                    instance = new LocalMusicDbModel();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the device's music from MediaStore when subscribed.
     */
    public Single<List<LocalMusicBean>> scanLocalMusicBeans() {
        return Single.fromCallable(() -> {
            List<LocalMusicBean> list = new ArrayList<>();
            Context context = BasicConfig.INSTANCE.getAppContext();
            // Only entries whose IS_MUSIC column is non-zero are read; a null projection fetches
            // all columns, and no sort order is given.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
            // ContentResolver.query can return null, and the scan then yields an empty list
            // instead of failing.
            if (cursor == null) {
                return list;
            }
            try {
                while (cursor.moveToNext()) {
                    LocalMusicBean bean = new LocalMusicBean();
                    // getColumnIndexOrThrow makes a missing column throw IllegalArgumentException,
                    // which fails the Single.
                    bean.setLocalId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                    bean.setSongName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                    bean.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
                    bean.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                    bean.setLocalUri(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                    bean.setYear(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)));
                    bean.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                    list.add(bean);
                }
            } finally {
                // Closed in finally so that the cursor is released even when a column read throws.
                cursor.close();
            }
            return list;
        });
    }

    /**
     * Inserts the songs not yet in the list (same name and uri) and returns the new row ids.
     */
    public Single<List<Long>> batchAddToDB(List<LocalMusicBean> list) {
        return Single.fromCallable(() -> {
            List<LocalMusicBean> toAdd = new ArrayList<>();
            for (LocalMusicBean bean : list) {
                // A song is kept only when no stored row has the same name and uri; one query runs
                // per song.
                if (AppDataBase.getInstance().getLocalMusicDao().checkExist(bean.getSongName(), bean.getLocalUri()).isEmpty()) {
                    toAdd.add(bean);
                }
            }
            // When every song is already stored, the DAO receives an empty list.
            return AppDataBase.getInstance().getLocalMusicDao().batchInsertLocalMusicBean(toAdd);
        });
    }

    /**
     * @param page starts at 1
     */
    public Single<List<LocalMusicBean>> getLocalMusicBeans(int page) {
        // Page 1 reads rows 0 to 19 and page 2 reads rows 20 to 39; page 0 would give offset -20.
        return AppDataBase.getInstance().getLocalMusicDao().getLocalMusicList((page - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    public Single<Integer> getLocalMusicCount() {
        return AppDataBase.getInstance().getLocalMusicDao().getCount();
    }
}
