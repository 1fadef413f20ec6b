/*
 * Data access contract for the local song table that AppDataBase hands out; LocalMusicDbModel
 * calls checkExist before batchInsertLocalMusicBean to skip stored songs, and reads pages and the
 * count as Singles.
 */
package com.dratavan.xchat_android_core.music.db.dao;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

import io.reactivex.Single;

import java.util.List;

public interface LocalMusicDao {

    Long insertLocalMusicBean(LocalMusicBean bean);

    List<Long> batchInsertLocalMusicBean(List<LocalMusicBean> bean);

    List<LocalMusicBean> getLocalMusicListAsyn();

    Single<List<LocalMusicBean>> getLocalMusicList();

    /**
     * The returned Single fails with EmptyResultSetException when no row has this local id.
     */
    Single<LocalMusicBean> findByLocalId(long localId);

    /**
     * offset and limit count rows; LocalMusicDbModel passes (page - 1) * 20 and 20.
     */
    Single<List<LocalMusicBean>> getLocalMusicList(int offset, int limit);

    Single<Integer> getCount();

    List<Long> checkExist(String songName, String localUri);

    int clearAll();

    int deleteByLocalUri(String localUri);
}
