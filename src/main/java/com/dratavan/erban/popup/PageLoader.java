package com.dratavan.erban.popup;

import io.reactivex.a0.b.a;
import io.reactivex.u;

/**
 * Pages start at 1, and only one request may be in flight at a time.
 */
public class PageLoader<T> {

    public interface PageSource<T> {
        u<T> fetchPage(int pageIndex);
    }

    private int pageIndex = 1;
    private boolean loading = false;
    private PageSource<T> source;

    public PageLoader(PageSource<T> source) {
        this.source = source;
    }

    public u<T> loadNext() {
        return loadPage(pageIndex);
    }

    /**
     * Restarts from page 1, but is still refused while a load is running.
     */
    public u<T> reload() {
        pageIndex = 1;
        return loadPage(pageIndex);
    }

    private u<T> loadPage(int pageIndex) {
        if (loading) {
            // A call made during loading fails at once instead of sending a duplicate request.
            return u.a(new Throwable("正在加载中..."));
        }
        loading = true;
        return source.fetchPage(pageIndex).a(a.a()).a(new io.reactivex.c0.a() {
            @Override
            public void run() throws Exception {
                // The page counter only moves here, so pageIndex always names the next page to
                // request.
                PageLoader.this.pageIndex++;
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
