/*
 * Loads the current family's game list twenty at a time and reports each page or error to a
 * FamilyGameListView. refresh resets the shared page counter to 1 and calls loadPage, which
 * subscribes to requestGames and advances the counter on success. requestGames returns an error
 * Single when no family is known or a load is already running; otherwise it sets loading and
 * clears it again on either outcome of the network call.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.mvp.view.FamilyGameListView;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FamilyGameListPresenter extends BaseMvpPresenter<FamilyGameListView> {

    /**
     * Atomic so loadPage can advance it only if no refresh has reset it since the request began.
     */
    private AtomicInteger page = new AtomicInteger(1);
    private boolean loading = false;

    public void refresh() {
        page.set(1);
        loadPage();
    }

    public void loadPage() {
        final int requested = page.get();
        requestGames(requested).subscribe((data, err) ->
        {
            if (err == null) {
                // The page just loaded is shown and page moves to the next one, unless a
                // refresh reset it meanwhile. Loading page 1 shows 1 and leaves page at 2.
                // On error page stays put, so the same page is retried.
                page.compareAndSet(requested, requested + 1);
                getMvpView().showGames(data, requested);
            } else {
                // The view gets the current counter, which stays on the failed page so the next
                // loadPage retries it.
                getMvpView().showGamesError(err.getMessage(), page.get());
            }
        });
    }

    private Single<List<FamilyGameInfo>> requestGames(int pageNumber) {
        FamilyInfo familyInfo = FamilyModel.Instance().getMyFamily();
        if (familyInfo == null) {
            return Single.error(new Throwable("家族信息不存在."));
        }
        // This early error skips the chain below, so it leaves the loading flag of the running
        // load untouched.
        if (loading) {
            return Single.error(new Throwable("正在刷新,请稍后..."));
        }
        // Set when the Single is built, not when it is subscribed; loadPage subscribes at once, so
        // the two coincide.
        loading = true;
        return FamilyModel.Instance().loadFamilyGameList(familyInfo.getFamilyId(), pageNumber, 20)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<List<FamilyGameInfo>, SingleSource<List<FamilyGameInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyGameInfo>> apply(List<FamilyGameInfo> familyGameInfos) throws Exception {
                        loading = false;
                        return Single.just(familyGameInfos);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading = false;
                    }
                });
    }
}
