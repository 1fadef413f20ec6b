/*
 * A pull-to-refresh container that owns a RecyclerView and loads its rows page by page from a
 * Single supplied by an IRecyclerListener. setRecyclerListener wires everything together: it wraps
 * the listener's adapter and the headers in a WrapperAdapter, installs the refresh, retry and
 * scroll listeners, and starts the first load. Every load goes through loadingData, which fetches
 * the current page, updates the adapter's data and the wrapper's status rows, and advances the
 * page after a non-empty result. The page, isLoading and noMoreData fields are shared by all these
 * callbacks and keep loads from overlapping.
 */
package com.dratavan.erban.base.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.RxFragment;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:recyclerView封装，使用前继承，以与业务代码有所差异，可以自定义刷新样式，和加载更多样式  (注意扩展效果，避免每次复制粘贴 )
 */

public abstract class BaseRecyclerView<E, T, K extends BaseViewHolder> extends SwipeRefreshLayout {

    /**
     * The span lookup, decoration and headers are read only in setRecyclerListener, so they must
     * be set before that call.
     */
    private WrapperAdapter.SpanSizeLookup mSpanSizeLookup;
    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView recyclerView;

    private WrapperAdapter wrapper;

    private List<Header> headerList = new ArrayList<>();

    private int pageSize;

    /**
     * The next page to request, starting at 1. It only advances after a non-empty page arrives, so
     * a failed page is retried with the same number.
     */
    private int page;
    /**
     * Set from the start of loadingData until its result arrives. Refresh, retry and scroll
     * load-more all return early while it is set.
     */
    private boolean isLoading;
    /**
     * Set when a later page comes back empty. It blocks scroll load-more until a refresh or retry
     * clears it.
     */
    private boolean noMoreData;

    private boolean loadMoreEnable;

    private LifecycleProvider<E> mProvider;
    private IRecyclerListener<T, K> mListener;
    private CommonAdapter<T, K> mInnerAdapter;

    private Context context;

    private IStatusView statusView;


    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        recyclerView = new RecyclerView(context);
        addView(recyclerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        page = 1;
        loadMoreEnable = true;
        // Runs inside the base constructor, before any subclass instance fields are initialised.
        statusView = createStatus();
        // A page size of 0 or less falls back to 15.
        if (getDefalutPageSize()>0){
            pageSize = getDefalutPageSize();
        }else {
            pageSize = 15;
        }
    }


    public abstract IStatusView createStatus();

    //返回N 支持请求多少条记录
    public abstract int getDefalutPageSize();





    public void addHeader(Header header) {
        headerList.add(header);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mItemDecoration = itemDecoration;
    }

    public RecyclerView getRealRecyclerView() {
        return recyclerView;
    }

    public WrapperAdapter getWrapper() {
        return wrapper;
    }

    /**
     * Reloads page 1 without the start-loading row and replaces the data. Does nothing until
     * setRecyclerListener has stored an adapter and a listener.
     */
    public void onRefreshList() {
        page = 1;
        if (mInnerAdapter != null && mListener != null) {
            loadingData(mProvider, mListener, mInnerAdapter, false, true);
        }
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }


    private LoadMoreListener loadMoreListener;


    /**
     * setRecyclerListener installs its own listener here, replacing any set earlier.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A null listener is ignored. A null layout manager or adapter throws
     * IllegalArgumentException, but only after the adapter, listener and provider fields have been
     * assigned.
     */
    public void setRecyclerListener(final LifecycleProvider<E> provider,
                                    final IRecyclerListener<T, K> listener) {
        if (listener == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = listener.createLayoutManager();
        CommonAdapter<T, K> adapter = listener.createAdapter(context);
        mInnerAdapter = adapter;
        mListener = listener;
        mProvider = provider;
        if (layoutManager == null) {
            throw new IllegalArgumentException("you must to Override createLayoutManager methor!");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("you must to Override createAdapter methor!");
        }
        wrapper = new WrapperAdapter(context, adapter, headerList);
        if (mSpanSizeLookup != null) {
            wrapper.setSpanSizeLookup(mSpanSizeLookup);
        }
        if (mItemDecoration != null) {
            recyclerView.addItemDecoration(mItemDecoration);
        }

        // Tapping the empty row or the network-error row clears it and reloads page 1 with the
        // start-loading row; both handlers behave the same.
        wrapper.setReloadListener(new WrapperAdapter.ReloadListener() {
            @Override
            public void onEmptyClick() {
                if (isLoading) {
                    return;
                }
                wrapper.clearStatusView();
                noMoreData = false;
                page = 1;
                loadingData(provider, listener, adapter, true, true);
            }

            @Override
            public void onNetErrorClick() {
                if (isLoading) {
                    return;
                }
                wrapper.clearStatusView();
                noMoreData = false;
                page = 1;
                loadingData(provider, listener, adapter, true, true);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapper);
        // If a load is already running, the spinner is just stopped; otherwise page 1 is fetched
        // and replaces the list.
        setOnRefreshListener(() -> {
            if (isLoading) {
                setRefreshing(false);
                return;
            }
            noMoreData = false;
            page = 1;
            loadingData(provider, listener, adapter, false, true);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!loadMoreEnable) {
                    return;
                }
                if (isLoading) {
                    return;
                }
                if (noMoreData) {
                    return;
                }
                if (wrapper.isEmptyOrNetError()) {
                    return;
                }
                int count = BaseRecyclerView.this.recyclerView.getAdapter().getItemCount();
                // Load-more fires when scrolling stops and the last visible position is within the
                // last two wrapper positions. For example, with a count of 17, positions 15 or 16
                // trigger it. Only LinearLayoutManager and its subclasses are checked here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && BaseRecyclerView.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int lastItemPosition = ((LinearLayoutManager) BaseRecyclerView.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastItemPosition >= count - 1 - 1) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });

        // Appends the current page, which the previous successful load has already advanced,
        // without clearing the data.
        setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingData(provider, listener, adapter, false, false);
            }
        });

        // The initial load fetches page 1 and shows the start-loading row.
        loadingData(provider, listener, adapter, true, true);
    }

    /**
     * showStartLoading puts up the full loading row. refresh replaces the data instead of
     * appending to it. When a provider is given, the Single is bound to its destroy event.
     */
    @SuppressLint("CheckResult")
    private void loadingData(final LifecycleProvider<E> provider,
                             final IRecyclerListener<T, K> listener,
                             final CommonAdapter<T, K> adapter,
                             final boolean showStartLoading,
                             final boolean refresh) {
        isLoading = true;
        if (showStartLoading) {
            wrapper.startLoading(statusView.getStartLoadingView());
        }
        Single<List<T>> single = listener.getSingle(page, pageSize);
        if (provider != null) {
            single = single.compose(bindDestroy(provider));
        }
        // The BiConsumer receives either a list or a throwable. Both paths first stop the spinner,
        // clear isLoading and tidy up the status rows.
        single.subscribe((list, throwable) -> {
            setRefreshing(false);
            isLoading = false;
            if (wrapper.isEmptyOrNetError()) {
                wrapper.clearStatusView();
            }
            if (showStartLoading) {
                wrapper.startLoadingComplete();
            }
            wrapper.loadMoreComplete();
            // On an error, the network-error row appears only for an empty first page; otherwise
            // the existing rows stay and the page is unchanged.
            if (null != throwable) {
                if (page == 1 && CollectionUtils.isEmpty(adapter.getData())) {
                    wrapper.setNetError(statusView.getNetErrorView());
                }
            } else {
                // An empty first page clears the old data, shows the empty row, and returns before
                // the page or noMoreData can change.
                if (page == 1 && list.size() == 0) {
                    adapter.getData().clear();
                    wrapper.setEmpty(statusView.getEmptyView(), listener.getEmptyTips(), listener.getEmptyResId());
                    return;
                }
                if (refresh) {
                    adapter.getData().clear();
                    adapter.getData().addAll(list);
                    wrapper.notifyDataSetChanged();
                } else {
                    // The new rows start at the wrapper count minus its status views. For example,
                    // a count of 18 with 1 status view gives a start of 17.
                    int start = wrapper.getItemCount() - wrapper.getStatusViewCount();
                    adapter.getData().addAll(list);
                    wrapper.notifyItemRangeInserted(start, list.size());
                }
                if (loadMoreEnable){
                    // An empty later page marks the end of the list.
                    if (list.size() == 0) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                        wrapper.setLoadMoreView(statusView.getLoadMoreView());
                        // Posted so the check runs after the new rows have been laid out. If the
                        // last visible position is within 3 of the wrapper count (for example,
                        // count 18 and last visible 15 or more), the next page loads at once to
                        // fill the screen; otherwise the page only advances, ready for the next
                        // scroll load-more. A staggered grid takes no action, leaving the page
                        // unchanged.
                        recyclerView.post(() -> {
                            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                            if (manager instanceof StaggeredGridLayoutManager) {
                            } else if (manager instanceof LinearLayoutManager) {
                                final int lastItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                                final int itemCount = wrapper.getItemCount();
                                if (lastItem >= itemCount - 3) {
                                    page = page + 1;
                                    loadingData(provider, listener, adapter, false, false);
                                } else {
                                    page = page + 1;
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Ties the Single to the DESTROY event of a support or platform RxFragment, an
     * RxAppCompatActivity or an RxActivity. Any other provider, or null, leaves it unbound. The
     * support fragment is named in full because the platform RxFragment is the imported one.
     */
    public static <T, E> SingleTransformer<T, T> bindDestroy(final LifecycleProvider<E> viewDelegate) {
        return upstream -> {
            if (viewDelegate == null) {
                return upstream;
            }
            if (viewDelegate instanceof com.trello.rxlifecycle2.components.support.RxFragment) {
                return upstream.compose(((com.trello.rxlifecycle2.components.support.RxFragment) viewDelegate).bindUntilEvent(FragmentEvent.DESTROY));
            }
            if (viewDelegate instanceof RxAppCompatActivity) {
                return upstream.compose(((RxAppCompatActivity) viewDelegate).bindUntilEvent(ActivityEvent.DESTROY));
            }
            if (viewDelegate instanceof RxActivity) {
                return upstream.compose(((RxActivity) viewDelegate).bindUntilEvent(ActivityEvent.DESTROY));
            }
            if (viewDelegate instanceof RxFragment) {
                return upstream.compose(((RxFragment) viewDelegate).bindUntilEvent(FragmentEvent.DESTROY));
            }
            return upstream;
        };
    }

    public void setSpanSizeLookup(WrapperAdapter.SpanSizeLookup mSpanSizeLookup) {
        this.mSpanSizeLookup = mSpanSizeLookup;
    }



    public interface LoadMoreListener {
        void onLoadMore();
    }
}
