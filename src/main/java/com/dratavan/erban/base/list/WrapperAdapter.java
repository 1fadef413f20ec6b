/*
 * Wraps an inner RecyclerView adapter so the list shows header rows first, then the inner items,
 * then status rows (load more, empty, net error, start loading) kept as layout ids in
 * mStatusViews. Positions are shifted by the header count before they reach the inner adapter.
 * startLoading, setNetError and setEmpty each clear the three state flags, set their own flag, and
 * put their layout into the status list in place of the other two. When the inner adapter is
 * empty, those flags decide which page getItemViewType reports. getItemViewType records the header
 * index that onCreateViewHolder then inflates.
 */
package com.dratavan.erban.base.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 负责RecyclerView head、load more、empty、net error 显示
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the wrapper's own view types, and onCreateViewHolder checks them before
     * delegating, so an inner adapter type equal to one of these values would get a wrapper row
     * instead.
     */
    private static final int VIEW_TYPE_HEADER = -10;
    private static final int VIEW_TYPE_LOAD_MORE = -11;
    private static final int VIEW_TYPE_NET_ERROR = -12;
    private static final int VIEW_TYPE_EMPTY = -13;
    private static final int VIEW_TYPE_START_LOADING = -14;
    /**
     * 空数据提示
     */
    private String emptyTips;
    /**
     * Drawable put into the empty page's no_data_icon; 0 leaves the layout's own image in place.
     */
    private int emptyResId;

    private RecyclerView.Adapter mInnerAdapter;

    private List<Header> mHeaderViews = new ArrayList<>();
    /**
     * Layout ids of the rows that follow the inner items, in the order they were added. The id
     * fields are Integer, so remove calls on them resolve to List.remove(Object) and drop the
     * entry by value rather than by index.
     */
    private List<Integer> mStatusViews = new ArrayList<>();
    private Integer mLoadMoreView = 0;
    private Integer mEmptyView = 0;
    private Integer mStartLoadingView = 0;
    private Integer mNetErrorView = 0;


    private Context mContext;
    /**
     * Header index saved by getItemViewType and read by onCreateViewHolder, which receives only
     * the view type, to pick that header's layout.
     */
    private int mCurrentHeader = 0;

    private ReloadListener mReloadListener;

    /**
     * At most one of these is true after any status setter, since each calls reset first;
     * getItemViewType checks them in the order empty, net error, start loading.
     */
    private boolean mIsEmpty;
    private boolean mIsStartLoading;
    private boolean mIsNetError;

    private SpanSizeLookup mSpanSizeLookup;

    /**
     * load more、empty、net error、start loading 占满整行
     */
    private boolean isFullSpanView(int viewType) {
        return viewType == VIEW_TYPE_LOAD_MORE ||
                viewType == VIEW_TYPE_EMPTY ||
                viewType == VIEW_TYPE_START_LOADING ||
                viewType == VIEW_TYPE_NET_ERROR;
    }

    private boolean isHeader(int position) {
        // Positions 0 to size-1 are headers; with 2 headers, positions 0 and 1 return true.
        return (mHeaderViews.size() > 0 && position < mHeaderViews.size());
    }

    /**
     * The header list reference is stored as passed and replaces the field's empty default; a null
     * list would throw on the first item count, since its size is read there.
     */
    public WrapperAdapter(Context context, RecyclerView.Adapter adapter, List<Header> views) {
        mInnerAdapter = adapter;
        mHeaderViews = views;
        mContext = context;
    }

    private void reset() {
        mIsEmpty = false;
        mIsNetError = false;
        mIsStartLoading = false;
    }

    /**
     * 初始加载loading效果，全屏显示
     *
     * @param layoutResId 自定义loading布局文件
     */
    public void startLoading(int layoutResId) {
        reset();
        mIsStartLoading = true;
        // A non-positive id still sets the loading flag, but it leaves the status list and layout
        // unchanged and sends no notify.
        if (layoutResId <= 0) {
            return;
        }
        mStartLoadingView = layoutResId;
        // A net error or empty row left by another layout would show as a second loading page.
        mStatusViews.remove(mNetErrorView);
        mStatusViews.remove(mEmptyView);
        // Notifies only when the loading row is newly added, so a repeat call with the same layout
        // changes nothing visible.
        if (!mStatusViews.contains(mStartLoadingView)) {
            mStatusViews.add(mStartLoadingView);
            notifyDataSetChanged();
        }
    }

    /**
     * 有数据设置成功完成
     */
    public void startLoadingComplete() {
        reset();
        mIsStartLoading = false;
        // With no loading layout ever set there is no row to remove, though the flags were still
        // cleared above.
        if (mStartLoadingView <= 0) return;
        if (mStatusViews.contains(mStartLoadingView)) {
            mStatusViews.remove(mStartLoadingView);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置网络错误
     */
    public void setNetError(int layoutResId) {
        reset();
        mIsNetError = true;
        if (layoutResId <= 0) return;

        mNetErrorView = layoutResId;
        // A loading or empty row left by another layout would show as a second error page.
        mStatusViews.remove(mStartLoadingView);
        mStatusViews.remove(mEmptyView);
        if (!mStatusViews.contains(mNetErrorView)) {
            mStatusViews.add(mNetErrorView);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置空数据资源id
     */
    public void setEmpty(int layoutResId, String tips, int resId) {
        reset();
        mIsEmpty = true;
        if (layoutResId <= 0) return;
        mEmptyView = layoutResId;
        this.emptyTips = tips;
        this.emptyResId = resId;
        // A loading or net error row left by another layout would show as a second empty page.
        mStatusViews.remove(mStartLoadingView);
        mStatusViews.remove(mNetErrorView);
        if (!mStatusViews.contains(mEmptyView)) {
            mStatusViews.add(mEmptyView);
            notifyDataSetChanged();
        }
    }

    /**
     * Drops every status row, load more included, and clears the flags, so an empty inner adapter
     * then shows only the headers.
     */
    public void clearStatusView() {
        reset();
        if (mStatusViews.size() > 0) {
            mStatusViews.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * 数据加载完加载更多完成
     */
    public void loadMoreComplete() {
        if (mLoadMoreView <= 0) return;
        if (mStatusViews.contains(mLoadMoreView)) {
            // The count is read before removal, so the notified position is the final row: 2
            // headers, 10 items and this row give a count of 13 and remove index 12.
            int position = getItemCount();
            mStatusViews.remove(mLoadMoreView);
            notifyItemRemoved(position - 1);
        }
    }

    /**
     * 设置加载更多显示数据
     */
    public void setLoadMoreView(int layoutId) {
        if (layoutId == 0) return;
        mLoadMoreView = layoutId;
        if (!mStatusViews.contains(mLoadMoreView)) {
            // The old count is the index just past every existing row, so the new row is appended
            // at the end.
            int position = getItemCount();
            mStatusViews.add(mLoadMoreView);
            notifyItemInserted(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderViews.size() > 0 && position < mHeaderViews.size()) {
            mCurrentHeader = position;
            return VIEW_TYPE_HEADER;
        }

        // With no inner items the status flags choose the page type, and if none is set the method
        // falls through to the start-loading type.
        if (mInnerAdapter.getItemCount() == 0) {
            if (mIsEmpty) return VIEW_TYPE_EMPTY;
            if (mIsNetError) return VIEW_TYPE_NET_ERROR;
            if (mIsStartLoading) return VIEW_TYPE_START_LOADING;
        } else {
            // Any row past the headers and inner items is reported as load more, whatever status
            // layout it holds; with 1 header and 5 items, position 6 is load more.
            if (position >= mInnerAdapter.getItemCount() + mHeaderViews.size()) {
                return VIEW_TYPE_LOAD_MORE;
            }
            ////内容数据
            return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
        }

        return VIEW_TYPE_START_LOADING;
    }

    /**
     * 判断是否空或网络错误
     *
     * @return false 不是缺省页
     */
    public boolean isEmptyOrNetError() {
        return mIsEmpty || mIsNetError;
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getStatusViewCount() {
        return mStatusViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // Uses the index saved by the getItemViewType call that just ran for this row.
            View headerView = LayoutInflater.from(mContext).inflate(mHeaderViews.get(mCurrentHeader).layoutId, parent, false);
            BaseViewHolder headerHolder = new BaseViewHolder(headerView);
            // Header holders stay out of the shared pool, since their layouts differ per position.
            headerHolder.setIsRecyclable(false);
            return headerHolder;
        } else {
            int statusViewId = 0;
            if (viewType == VIEW_TYPE_EMPTY) {
                statusViewId = mEmptyView;
            }

            if (viewType == VIEW_TYPE_NET_ERROR) {
                statusViewId = mNetErrorView;
            }

            if (viewType == VIEW_TYPE_START_LOADING) {
                // The start-loading layout goes into a LoadingViewHolder so that binding can start
                // its animation and detaching can stop it.
                View itemView = LayoutInflater.from(mContext).inflate(mStartLoadingView, parent, false);
                return new LoadingViewHolder(itemView);
            }

            if (viewType == VIEW_TYPE_LOAD_MORE) {
                statusViewId = mLoadMoreView;
            }

            // Unmatched types fall through to the inner adapter, and so does a status type whose
            // layout id is still 0.
            if (statusViewId != 0) {
                View itemView = LayoutInflater.from(mContext).inflate(statusViewId, parent, false);
                return new BaseViewHolder(itemView);
            }

            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Inner rows are matched by range first, so the getItemViewType calls below only see
        // header and status positions.
        if (position >= mHeaderViews.size() && position < mInnerAdapter.getItemCount() + mHeaderViews.size()) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        } else if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            IHeaderHolderListener listener = mHeaderViews.get(position).listener;
            if (listener != null) {
                listener.onViewHolder((BaseViewHolder) holder);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            //处理空数据刷新
            holder.itemView.setOnClickListener(v -> {
                if (mReloadListener != null) mReloadListener.onEmptyClick();
            });
            // Tips and icon are applied only when the empty layout has a TextView with id
            // no_data_text or an ImageView with id no_data_icon.
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                View noDataText = baseViewHolder.getView(R.id.no_data_text);
                if (noDataText != null && noDataText instanceof TextView) {
                    baseViewHolder.setText(R.id.no_data_text, emptyTips);
                }
                View noDataIcon = baseViewHolder.getView(R.id.no_data_icon);
                if (noDataIcon != null && noDataIcon instanceof ImageView) {
                    if (emptyResId != 0) {
                        baseViewHolder.setImageResource(R.id.no_data_icon, emptyResId);
                    }
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_NET_ERROR) {
            holder.itemView.setOnClickListener(v -> {
                if (mReloadListener != null) mReloadListener.onNetErrorClick();
            });
        } else if (getItemViewType(position) == VIEW_TYPE_START_LOADING) {
            if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).startAnim();
            }
        } else {
            // Other rows, such as load more, get their click listener cleared, since a holder can
            // be reused from a row that had one.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, no inner items and 1 status row give 3.
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mStatusViews.size();
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the animation started in onBindViewHolder once the loading row leaves the window.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).stopAnim();
        }
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a grid layout gets a span lookup, because other layout managers are left as they
        // are.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and status rows fill the whole row, and other positions go to the
                    // caller's lookup with the header offset removed, or take one span.
                    // mSpanSizeLookup is read on every call, so it may be set after attaching.
                    return (isHeader(position) || isFullSpanView(getItemViewType(position))) ?
                            gridLayoutManager.getSpanCount() :
                            (mSpanSizeLookup != null) ? mSpanSizeLookup.getSpanSize(gridLayoutManager, position - mHeaderViews.size()) : 1;
                }
            });
        }
    }

    /**
     * Receives inner-adapter positions, not wrapper positions.
     */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    ///// 设置状态监听
    ////////////////////////////////////////////////////////////////////////////////////////
    public void setReloadListener(ReloadListener listener) {
        this.mReloadListener = listener;
    }

    /**
     * Called from clicks on the empty and net error rows, so with no listener set those clicks do
     * nothing.
     */
    public interface ReloadListener {

        void onEmptyClick();

        void onNetErrorClick();
    }
}
