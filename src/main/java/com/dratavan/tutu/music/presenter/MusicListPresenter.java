package com.dratavan.tutu.music.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.music.view.IMusicListView;

/**
 * 音乐列表页presenter；页面的两个列表各有自己的presenter
 */
public class MusicListPresenter extends BaseMvpPresenter<IMusicListView> {
}
