/*
 * Fetches pages of shared music for a keyword, marks each item that already exists in the local
 * music database, and copies items into it. page is the next page to request: restartSearch sets
 * it to 1 before searching, and each non-empty result advances it. Its value goes to the view as
 * the action that decides between replacing and appending rows.
 */
package com.dratavan.tutu.music.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.model.ShareMusicListModel;
import com.dratavan.xchat_android_core.music.view.IShareMusicListView;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 共享音乐列表presenter
 */
public class ShareMusicListPresenter extends BaseMvpPresenter<IShareMusicListView> {

    private volatile AtomicInteger page = new AtomicInteger(1);

    private AtomicInteger addSid = new AtomicInteger(1);

    @SuppressLint("CheckResult")
    public void search(String key) {
        // subscribeOn(Schedulers.io()) is the one nearest the source, so in RxJava both the
        // request and the database lookups in map run on an io thread rather than on the main
        // thread.
        ShareMusicListModel.getInstance()
                .searchShareMusicList(key, page.get())
                .subscribeOn(Schedulers.io())
                .map(new Function<List<ShareMusicInfo>, List<ShareMusicInfo>>() {
                    @Override
                    public List<ShareMusicInfo> apply(List<ShareMusicInfo> data) throws Exception {
                        // Each item's flag is recomputed on every fetch, so a reload reflects
                        // local additions and removals since the last one.
                        for (ShareMusicInfo item : data) {
                            updateInLocalFlag(item);
                        }
                        return data;
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((data, throwable) -> {
                    if (throwable == null) {
                        // The view gets the page just fetched as action: page 1 with 15 rows
                        // replaces the list and moves page to 2, and a page 2 with no rows adds
                        // nothing and leaves page at 2.
                        getMvpView().onGetDataSuccess(data, page.get());
                        if (!CollectionUtils.isEmpty(data)) {
                            page.incrementAndGet();
                        }
                    } else {
                        getMvpView().onGetDataFail(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void restartSearch(String key) {
        page.set(1);
        search(key);
    }

    private void updateInLocalFlag(ShareMusicInfo info) {
        if (info == null) {
            return;
        }
        // An item counts as local when checkExist, queried with its song name and local URI,
        // returns a non-empty list; null items are skipped.
        info.setInLocalList(!CollectionUtils.isEmpty(AppDataBase.getInstance()
                .getLocalMusicDao()
                .checkExist(info.getSongName(), info.getLocalUri())));
    }

    @SuppressLint("CheckResult")
    public void addMusicToLocal(final ShareMusicInfo sMusicInfo) {
        if (sMusicInfo == null) {
            return;
        }
        ShareMusicListModel.getInstance()
                .addToLocalMusic(sMusicInfo)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchedulers())
                .subscribe(new BiConsumer<LocalMusicBean, Throwable>() {
                    @Override
                    public void accept(LocalMusicBean musicBean, Throwable throwable) throws Exception {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (throwable == null) {
                            // The flag is set on the very object passed in, which the share list
                            // fragment takes from its adapter, so redrawing that row shows the new
                            // state.
                            sMusicInfo.setInLocalList(true);
                            getMvpView().onAddSuccess(sMusicInfo, musicBean);
                        } else {
                            getMvpView().onAddFail(sMusicInfo, throwable);
                        }
                    }
                });

        // A second, independent request reports the add by music id; it runs alongside the first
        // with no ordering, and both its result and any error are ignored.
        ShareMusicListModel.getInstance()
                .addMusic(sMusicInfo.getMusicId())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchedulers())
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String json, Throwable throwable) throws Exception {
                        // ignore
                    }
                });
    }
}
