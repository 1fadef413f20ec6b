/*
 * Pages through the local music table, reports the total count, deletes songs and starts playback
 * through PlayerModel. page holds the next page to fetch: reset sets it to 1 and reloads both the
 * list and the count, and each successful non-empty load advances it. Every callback here returns
 * without action when no view is attached.
 */
package com.dratavan.tutu.music.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.model.LocalMusicDbModel;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.music.view.ILocalMusicListView;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 本地音乐列表presenter
 */
public class LocalMusicListPresenter extends BaseMvpPresenter<ILocalMusicListView> {

    private volatile AtomicInteger page = new AtomicInteger(1);
    private Disposable loadDisposable;

    /**
     * position is not used; only the bean is handed to the player.
     */
    public void play(LocalMusicBean bean, int position) {
        PlayerModel.get().play(bean);
    }

    public void loadMusicList() {
        // A pending load is disposed first so an older request cannot report after a newer one,
        // which keeps the page read in the callback tied to the request that used it.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        // 获取数据
        this.loadDisposable = LocalMusicDbModel.getInstance()
                .getLocalMusicBeans(page.get())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleException())
                .compose(RxHelper.handleSchedulers())
                .subscribe((list, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }

                    if (throwable == null) {
                        // The view receives the page just fetched, read before the increment. For
                        // example, after reset page 1 returns 20 songs: the view gets 1 and page
                        // becomes 2; if page 2 then returns nothing, the view gets 2 and page
                        // stays 2, so the next call asks for page 2 again.
                        getMvpView().onGetListSuccess(list, page.get());
                        if (!CollectionUtils.isEmpty(list)) {
                            page.incrementAndGet();
                        }
                    } else {
                        getMvpView().onGetListFail(throwable.getMessage());
                    }
                });

    }


    public void reset() {
        page.set(1);
        loadMusicList();
        loadCount();
    }

    @SuppressLint("CheckResult")
    public boolean deleteMusic(final LocalMusicBean bean, final int position) {
        Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                // Rows are deleted by local URI; the count of deleted rows is emitted but not
                // checked, so zero deletions still reach onDeleteSuccess.
                int ret = AppDataBase.getInstance()
                        .getLocalMusicDao()
                        .deleteByLocalUri(bean.getLocalUri());
                emitter.onSuccess(ret);
            }
        }).compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((result, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable == null) {
                        getMvpView().onDeleteSuccess(bean, position);
                        // Playback stops only when the deleted bean is the one PlayerModel reports
                        // as current.
                        if (PlayerModel.get().isCurrent(bean)) {
                            PlayerModel.get().stop();
                        }
                    } else {
                        getMvpView().onDeleteFail(throwable.getMessage());
                    }
                });

        return true;
    }

    @SuppressLint("CheckResult")
    public void loadCount() {
        LocalMusicDbModel.getInstance()
                .getLocalMusicCount()
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<Integer, Throwable>() {
                    @Override
                    public void accept(Integer integer, Throwable throwable) throws Exception {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (throwable == null) {
                            // A null count is reported as 0.
                            getMvpView().onGetCountSuccess(integer == null ? 0 : integer);
                        } else {
                            getMvpView().onGetCountFail(throwable.getMessage());
                        }
                    }
                });
    }
}
