package com.dratavan.erban.base;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.util.List;

/**
 * Paged list state that a list layout binds to (RvAdapter.bindRvData). data holds every item
 * loaded since the last refresh, loadData only the latest page; isLode tells whether the latest
 * request was a load-more. Pull-to-refresh and load-more of the bound views reload through
 * onRefreshListener and loadMoreListener.
 */
public abstract class BaseListViewModel<T> extends BaseViewModel {

    public int page = 1;
    public int pageSize = 20;
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean isLode = new ObservableBoolean(false);
    public ObservableArrayList<T> data = new ObservableArrayList<>();
    public ObservableArrayList<T> loadData = new ObservableArrayList<>();
    public ObservableField<Throwable> throwable = new ObservableField<>();

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> loadData(false).subscribe((list, t) -> {
    });

    public BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = () -> loadData(true).subscribe((list, t) -> {
    });

    /**
     * @param isMore true 加载更多 (the next page), false 刷新 (page 1)
     */
    public Single<List<T>> loadData(boolean isMore) {
        isLode.set(isMore);
        if (isMore) {
            page++;
        } else {
            page = 1;
            loading.set(true);
        }
        return getSingle()
                .compose(RxHelper.<List<T>>handleBeanData())
                .compose(RxHelper.<List<T>>handleSchedulers())
                .doOnSuccess(list -> {
                    loading.set(false);
                    throwable.set(null);
                    loadData.clear();
                    loadData.addAll(list);
                    // On refresh the old items go only once new ones arrived, so a failed refresh
                    // keeps the list on screen.
                    if (!isMore) {
                        data.clear();
                    }
                    data.addAll(list);
                })
                .doOnError(t -> {
                    loading.set(false);
                    throwable.set(t);
                    if (isMore) {
                        page--;
                    }
                });
    }

    /**
     * The request for the current page and pageSize.
     */
    public abstract Single<ServiceResult<List<T>>> getSingle();
}
