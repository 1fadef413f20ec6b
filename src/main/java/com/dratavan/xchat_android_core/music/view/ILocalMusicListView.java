/*
 * Callbacks for a paged local song list, its total count and single deletes; errors arrive as
 * text, and onDeleteSuccess gets the row position to remove.
 */
package com.dratavan.xchat_android_core.music.view;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface ILocalMusicListView extends BaseView {

    void onGetListSuccess(List<LocalMusicBean> musicBeans, int page);

    void onGetListFail(String error);

    void onGetCountSuccess(int count);

    void onGetCountFail(String error);

    void onDeleteSuccess(LocalMusicBean musicBean, int position);

    void onDeleteFail(String error);
}
