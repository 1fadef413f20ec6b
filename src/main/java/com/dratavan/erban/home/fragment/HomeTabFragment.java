/*
 * Shows one tab's rooms in a two-column staggered grid with pull-to-refresh and paged loading.
 * Nothing loads in initiate(); the first visible load comes from onLazyLoadData(), which calls
 * autoRefresh() so the refresh layout fires its refresh listener. refresh() resets page to 1, and
 * loadMore() requests the current page. Both go through loadRooms(), which advances page only on a
 * non-empty result. Tapping a room opens AVRoomActivity with that room's uid.
 */
package com.dratavan.erban.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseLazyFragment;
import com.dratavan.erban.home.adapter.HomeTabFragmentAdapter;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpacingItemDecoration;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

import io.reactivex.functions.BiConsumer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

public class HomeTabFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HomeTabFragmentAdapter adapter;

    /**
     * Kept as the string read back from arguments in onCreate; null when the fragment was created
     * without arguments.
     */
    private String tabId;
    /**
     * The next page to request, starting at 1; it advances only after a non-empty response, so a
     * failed load-more retries the same page.
     */
    private int page = 1;

    public static HomeTabFragment newInstance(int tabId) {
        Bundle args = new Bundle();
        args.putString("tabId", String.valueOf(tabId));

        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        // The layout's own load-more is disabled below, so onLoadMore here does not fire; paging
        // runs through the adapter's load-more listener instead.
        refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        refreshLayout.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        // The spacing is 1 dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dpToPx(mContext, 1.0F), 0, true, false));
        adapter = new HomeTabFragmentAdapter(getContext());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
        // Load-more stays off until loadRooms() receives a non-empty page.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HomeRoom data = adapter.getItem(position);
            if (data != null) {
                AVRoomActivity.start(mContext, data.getUid());
            }
        });

        recyclerView.setAdapter(adapter);

        // Inflating with a null parent drops the XML root layout params, so match-parent params
        // are set explicitly before the adapter shows this view for an empty list.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_home_empty_no_header, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabId = getArguments().getString("tabId");
        }
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        // The views must be found before the two init methods run, since both use these fields.
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.smart_refresh_layout);

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void initiate() {
        // do nothing
    }

    @Override
    protected void onLazyLoadData() {
        // Lazy loading is delegated to the refresh layout, so the spinner shows and onRefresh() →
        // refresh() performs the actual request.
        autoRefresh();
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    private void refresh() {
        // Resetting page before loading makes a pull-to-refresh always fetch the first page again.
        page = 1;
        loadRooms(true);
    }

    private void loadMore() {
        loadRooms(false);
    }

    @SuppressLint("CheckResult")
    private void loadRooms(final boolean refresh) {
        // Requests 20 rooms per page. The subscription is disposed when the view is destroyed, so
        // the callback never touches a destroyed view.
        HomeModel.get().getTabRoomList(page, 20, tabId)
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BiConsumer<List<HomeRoom>, Throwable>() {
                    @Override
                    public void accept(List<HomeRoom> homeRooms, Throwable throwable) throws Exception {
                        // Example: refresh returns 20 rooms, so page goes 1→2, the list is
                        // replaced and load-more enabled. The next load-more asks for page 2; if
                        // that returns empty, load-more is switched off and the list is kept. An
                        // empty refresh clears the list instead, which shows the empty view.
                        if (throwable == null) {
                            if (CollectionUtils.isEmpty(homeRooms)) {
                                adapter.setEnableLoadMore(false);
                                if (refresh) {
                                    adapter.setNewData(Collections.<HomeRoom>emptyList());
                                }
                            } else {
                                page++;
                                if (refresh) {
                                    adapter.setNewData(homeRooms);
                                } else {
                                    adapter.addData(homeRooms);
                                }
                                adapter.setEnableLoadMore(true);
                            }
                        } else {
                            // Cancellations are not reported to the user; any other failure shows
                            // a toast with its message and changes neither page nor the list.
                            if (!(throwable instanceof CancellationException)) {
                                toast("请求失败，请稍后再试！！" + throwable.getMessage());
                            }
                        }

                        // The refresh indicator is finished only for refreshes, while the
                        // adapter's load-more state is reset after every response, even a failed
                        // one.
                        if (refresh) {
                            refreshLayout.finishRefresh();
                        }

                        adapter.loadMoreComplete();
                    }
                });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home_other_tab;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View nodateview, int errorCode, CharSequence errorMessage) {
        // Nothing is shown when the activity is no longer valid or no view is passed.
        if (!checkActivityValid()) {
            return;
        }
        if (nodateview == null) {
            LogUtils.warn(this, "devuser, showNoData view is NULL");
            return;
        }
        View statusLayout = nodateview.findViewById(R.id.status_layout);
        // The container must exist and carry a positive id; its content is replaced by an
        // EmptyStateFragment tagged "STATUS_TAG" whose click listener comes from
        // getLoadListener().
        if (statusLayout != null && statusLayout.getId() > 0) {
            EmptyStateFragment emptyStateFragment = EmptyStateFragment
                    .newInstanceWithLayout(R.layout.layout_home_empty_no_header, errorCode, errorMessage);
            emptyStateFragment.setClickListener(getLoadListener());
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(statusLayout.getId(), emptyStateFragment, "STATUS_TAG");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            LogUtils.warn(this, "devuser, had not set layout id ");
        }
    }
}
