/*
 * Declares song playlist storage: inserting a SongBean, paging and looking up songs by music id,
 * and deleting a batch of LocalMusicBean records.
 */
package com.dratavan.xchat_android_core.music.db.dao;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.bean.SongBean;

import io.reactivex.Single;

import java.util.List;

public interface SongDao {

    void insertSongBean(SongBean songBean);

    Single<List<SongBean>> getPlayList(int offset, int size);

    Single<SongBean> findByMusicId(long musicId);

    void deleteSongBeanList(List<LocalMusicBean> localBeans);
}
