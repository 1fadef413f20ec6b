/*
 * Callbacks for the shared library screen. Listing and searching both return data tagged with an
 * action code, and each add reports the shared song together with the local bean or error it
 * produced.
 */
package com.dratavan.xchat_android_core.music.view;

import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface IShareMusicListView extends BaseView {

    void onGetDataSuccess(List<ShareMusicInfo> data, int action);

    void onGetDataFail(String msg);

    void onSearchSongSuccess(List<ShareMusicInfo> data, int action);

    void onAddSuccess(ShareMusicInfo sMusicInfo, LocalMusicBean localMusicBean);

    void onAddFail(ShareMusicInfo sMusicInfo, Throwable e);
}
