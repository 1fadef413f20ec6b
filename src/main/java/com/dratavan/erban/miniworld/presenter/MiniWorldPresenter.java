/*
 * Loads the mini world categories once and hands them to a MiniWorldCategoryView, treating an
 * empty list and a server 404 the same way.
 */
package com.dratavan.erban.miniworld.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.mvp.MiniWorldCategoryView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * <p> 小世界分类</P>
 */
public class MiniWorldPresenter extends BaseMvpPresenter<MiniWorldCategoryView> {
    @SuppressLint("CheckResult")
    public void loadCategories() {
        MiniWorldModel.getInstance()
                .getCategoryList()
                .compose(RxHelper.<List<MiniWorldCategoryInfo>>handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<MiniWorldCategoryInfo>, Throwable>() {
                    @Override
                    public void accept(List<MiniWorldCategoryInfo> data, Throwable e) throws Exception {
                        // The chain passes through the RxHelper transformer and ends at DESTROY; a
                        // result that arrives after the view is gone is skipped.
                        if (getMvpView() == null) return;
                        if (e == null) {
                            // An empty or null list only hides loading, so the view shows no
                            // categories rather than an error.
                            if (CollectionUtils.isEmpty(data)) {
                                getMvpView().hideLoading();
                            } else {
                                getMvpView().showCategories(data);
                            }
                        } else {
                            if (e instanceof ServerException) {
                                ServerException se = (ServerException) e;
                                // A server 404 counts as an empty result: loading is hidden and no
                                // error is shown. Every other failure, server or not, goes to
                                // showError.
                                if (se.code == 404) {
                                    getMvpView().hideLoading();
                                    return;
                                }

                            }
                            getMvpView().showError(e);
                        }
                    }
                });
    }
}
