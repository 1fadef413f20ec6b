/*
 * Callbacks a presenter drives while scanning the device for music and adding the found songs.
 * startAnimation and onScanningComplete bracket the scan, and paired success and failure hooks
 * report the scan and the bulk add.
 */
package com.dratavan.xchat_android_core.music.view;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface IAddLocalMusicListView extends BaseView {

    void toastMessage(String message);

    void startAnimation();

    void onScanningComplete();

    void onScanningLocalMusicSuccess(List<LocalMusicBean> musicList);

    void onScanningLocalMusicFail(Throwable throwable);

    void addAllSuccess(List<Long> ids);

    void addAllFail(Throwable throwable);
}
