/*
 * Searches mini worlds by keyword, 20 at a time, and tells a MiniWorldInfoListView how to show
 * each page. The caller supplies the page number: page 1 results replace the list or show the
 * no-data view, and later pages append or stop further loading. The third showList argument says
 * whether more may follow.
 */
package com.dratavan.erban.miniworld.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.mvp.MiniWorldInfoListView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * <p> 小世界搜索 </P>
 */
public class MiniWorldSearchPresenter extends BaseMvpPresenter<MiniWorldInfoListView> {
    @SuppressLint("CheckResult")
    public void searchMiniWorlds(String key, final int page) {
        // Results stop at DESTROY; any error only hides loading, and no message is shown.
        MiniWorldModel.getInstance().searchMiniWorldList(key, page, 20)
                .compose(RxHelper.<List<MiniWorldInfo>>handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<MiniWorldInfo>, Throwable>() {
                    @Override
                    public void accept(List<MiniWorldInfo> data, Throwable e) throws Exception {
                        if (getMvpView() == null) return;
                        if (e != null) {
                            getMvpView().hideLoading();
                        } else {
                            // More is signalled only for a full page: e.g. 20 results pass true
                            // and 12 pass false. The second showList argument is true only for
                            // page 1.
                            if (page == 1) {
                                if (!CollectionUtils.isEmpty(data)) {
                                    //第一页，有数据
                                    getMvpView().showList(data, true, data.size() < 20 ? false : true);
                                } else {
                                    //第一页，无数据
                                    getMvpView().showNoData();
                                }
                            } else {
                                // Only an empty first page shows the no-data view; an empty later
                                // page goes to disableLoadMore instead.
                                if (!CollectionUtils.isEmpty(data)) {
                                    //非第一页，有数据
                                    getMvpView().showList(data, false, data.size() < 20 ? false : true);
                                } else {
                                    //非第一页，无数据
                                    getMvpView().disableLoadMore();
                                }
                            }
                        }
                    }
                });
    }
}
