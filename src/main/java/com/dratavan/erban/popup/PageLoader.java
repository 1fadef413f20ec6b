/*
 * Pages through a PageSource one request at a time. pageIndex starts at 1 and grows only after a
 * successful fetch, while the loading flag turns away overlapping requests until the current one
 * finishes.
 */
package com.dratavan.erban.popup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

public class PageLoader<T> {

    public interface PageSource<T> {
        Single<T> fetchPage(int pageIndex);
    }

    private int pageIndex = 1;
    private boolean loading = false;
    private PageSource<T> source;

    public PageLoader(PageSource<T> source) {
        this.source = source;
    }

    public Single<T> loadNext() {
        return loadPage(pageIndex);
    }

    public Single<T> reload() {
        if (!loading) {
            pageIndex = 1;
        }
        return loadPage(pageIndex);
    }

    private Single<T> loadPage(int pageIndex) {
        // A call made while a request is running gets an error Single, and reload in that state
        // keeps pageIndex.
        if (loading) {
            return Single.error(new Throwable("正在加载中..."));
        }
        // The flag is set when the Single is built, not when it is subscribed, so each returned
        // Single must be subscribed for doFinally to clear it.
        loading = true;
        // observeOn comes before doOnSuccess, so the counter and the flag change on the main
        // thread; a successful page 1 leaves pageIndex at 2 for loadNext.
        return source.fetchPage(pageIndex).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new io.reactivex.functions.Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                PageLoader.this.pageIndex++;
            }
        }).doFinally(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                loading = false;
            }
        });
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isLoading() {
        return loading;
    }
}
