/*
 * Scans the device for local music and stores a chosen list in the database through
 * LocalMusicDbModel, reporting the results to IAddLocalMusicListView. The scanning flag keeps at
 * most one scan in flight: startScan returns early while it is set, and the scan callback or
 * stopScan clears it. Both subscriptions end on the presenter's DESTROY event and are also
 * disposed in onDestroyPresenter.
 */
package com.dratavan.tutu.music.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.model.LocalMusicDbModel;
import com.dratavan.xchat_android_core.music.view.IAddLocalMusicListView;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddLocalMusicListPresenter extends BaseMvpPresenter<IAddLocalMusicListView> {

    private boolean scanning = false;
    private Disposable scanDisposable;
    private Disposable addDisposable;

    public boolean isScanning() {
        return this.scanning;
    }

    public void startScan() {
        if (this.scanning) {
            return;
        }
        this.scanning = true;
        this.scanDisposable = LocalMusicDbModel.getInstance().scanLocalMusicBeans()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleException())
                .compose(RxHelper.handleSchedulers())
                .subscribe((list, throwable) -> {
                    // The flag is cleared before the view check, so a scan that finishes after the
                    // view is gone still allows a new startScan.
                    this.scanning = false;
                    if (getMvpView() == null) {
                        return;
                    }
                    // onScanningComplete runs before the success or failure callback in both
                    // outcomes.
                    getMvpView().onScanningComplete();
                    if (throwable == null) {
                        getMvpView().onScanningLocalMusicSuccess(list);
                    } else {
                        getMvpView().onScanningLocalMusicFail(throwable);
                    }
                });
    }

    public void stopScan() {
        // Disposing stops the callback that would clear the flag, so it is reset here.
        this.scanning = false;
        Disposable disposable = this.scanDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.scanDisposable.dispose();
        }
    }

    @Override
    public void onDestroyPresenter() {
        stopScan();
        Disposable disposable = this.addDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.addDisposable.dispose();
        }
        super.onDestroyPresenter();
    }

    public void addAllToDb(List<LocalMusicBean> list) {
        // Each call overwrites addDisposable, so onDestroyPresenter disposes only the latest
        // batch.
        this.addDisposable = LocalMusicDbModel.getInstance()
                .batchAddToDB(list)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchedulers())
                .subscribe((list1, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable == null) {
                        getMvpView().addAllSuccess(list1);
                    } else {
                        getMvpView().addAllFail(throwable);
                    }
                });
    }
}
