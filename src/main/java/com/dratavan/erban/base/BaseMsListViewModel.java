/*
 * Holds the state of a paged list for a data-bound screen, where subclasses supply the request
 * through getSingle and loadData moves the page counter. Results land in observable fields the
 * binding can watch. The data field collects every loaded page, loadData keeps only the latest
 * batch, loading marks a refresh in progress and throwable holds the last error.
 */
package com.dratavan.erban.base;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class BaseMsListViewModel<V extends ViewDataBinding, D> {

    public V mBinding;
    public int page = 1;
    public int pageSize = 20;
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean isLode = new ObservableBoolean(false);
    public ObservableArrayList<D> data = new ObservableArrayList<>();
    public ObservableArrayList<D> loadData = new ObservableArrayList<>();

    public ObservableField<Throwable> throwable = new ObservableField<>();

    public BaseMsListViewModel(V v) {
        this.mBinding = v;
    }

    /**
     * @param isMore true  加载更多
     *               false 刷新
     */
    public Single<List<D>> loadData(boolean isMore) {
        // The page changes as soon as this method is called, not when the Single is subscribed, so
        // a Single that is never subscribed still moves the counter.
        isLode.set(isMore);
        if (isMore) {
            page++;
        } else {
            page = 1;
            // Only a refresh raises loading, and both doFinally and doOnError lower it again.
            loading.set(true);
        }

        return getSingle().compose(RxHelper.<List<D>>handleBeanData())
                .compose(RxHelper.<List<D>>handleSchedulers())
                .doFinally(() -> {
                    loading.set(false);
                })
                .doOnSuccess((data) -> {
                    throwable.set(null);
                    loadData.clear();
                    loadData.addAll(data);
                    if (!isMore) {
                        // A refresh replaces the list, while a load-more appends to it.
                        this.data.clear();
                    }
                    this.data.addAll(data);
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        loading.set(false);
                        throwable.set(t);
                        if (isMore) {
                            // Undoes the earlier increment: page 3 becomes 4 for a load-more, and
                            // if that request fails it drops back to 3, so the next load-more asks
                            // for page 4 again.
                            page--;
                        }
                    }
                });
    }

    /**
     * The results reach the screen only through the observable fields. The empty error consumer
     * keeps failures, which doOnError has already stored in throwable, away from RxJava's global
     * error handler.
     */
    public <E> void loadData(LifecycleProvider<E> provider, boolean isMore) {
        loadData(isMore)
                .compose(provider.bindToLifecycle())
                .subscribe(list -> {
                }, t -> {
                });
    }

    public abstract Single<ServiceResult<List<D>>> getSingle();

}
