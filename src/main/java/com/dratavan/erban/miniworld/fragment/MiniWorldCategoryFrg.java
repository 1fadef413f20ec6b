/*
 * A fragment that lists the mini worlds in one category and pages through them as the user
 * scrolls. The category id comes in through newInstance's arguments and is read in onCreate.
 * initiate and pull-to-refresh both call reload, which resets page to 1 and asks the presenter for
 * that page. The presenter answers through showList, onLoadFailed or showNoData. page is kept in
 * step with those answers, so load-more asks for the next page. The "-1" category has its own
 * empty state and reloads on two EventBus events, so the fragment is registered only while its
 * view exists.
 */
package com.dratavan.erban.miniworld.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.miniworld.activity.MiniWorldActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.miniworld.adapter.MiniWorldListAdapter;
import com.dratavan.erban.miniworld.presenter.MiniWorldCategoryPresenter;
import com.dratavan.erban.click.ThrottledItemClickListener;
import com.dratavan.erban.mvp.MiniWorldListView;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldStateChangedEvent;
import com.dratavan.xchat_android_core.miniworld.event.OpenedMyMiniWorldEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(MiniWorldCategoryPresenter.class)
public class MiniWorldCategoryFrg extends BaseMvpFragment<MiniWorldListView, MiniWorldCategoryPresenter> implements
    MiniWorldListView {

    /**
     * Argument key written by newInstance and read back in onCreate; both must use this same
     * constant.
     */
    private static final String TAG_MI_NI_WORLD_CATEGORY_ID = "mMiniWorldCategoryId";

    public static MiniWorldCategoryFrg newInstance(String mCategoryId) {
        MiniWorldCategoryFrg c = new MiniWorldCategoryFrg();
        Bundle b = new Bundle();
        b.putString(TAG_MI_NI_WORLD_CATEGORY_ID, mCategoryId);
        c.setArguments(b);
        return c;
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private MiniWorldListAdapter listAdapter;
    /**
     * Null when the fragment was made without arguments. The "-1" checks below are written so that
     * null simply fails them.
     */
    private String categoryId;
    /**
     * Next page to request. reload sets it to 1, and each successful showList adds one. So after
     * the first answer it is 2, and the load-more listener asks for page 2.
     */
    private int page = 1;
    /**
     * Set by startLoading and cleared by the first showList.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, categoryId stays null and every request is sent with a null category.
        if (null == getArguments()) {
            return;
        }
        categoryId = getArguments().getString(TAG_MI_NI_WORLD_CATEGORY_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so a view that is rebuilt never registers
        // twice; EventBus throws on a double registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initiate() {
        startLoading();
    }

    /**
     * Resets paging so the next showList treats the result as page 1.
     */
    private void reload() {
        page = 1;
        loadPage();
    }

    private void loadPage() {
        getMvpPresenter().loadList(categoryId, page);
    }

    @Override
    public void onFindViews() {
        initSwipeRefresh();
        initRecyclerView();
    }

    private void initRecyclerView() {
        final int margin = DensityUtil.dip2px(getContext(), 20.0F);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Gives every row a top offset equal to the 20dp margin, including the first row, so the
        // list also starts below a gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                parent.getChildLayoutPosition(view);
                outRect.set(0, margin, 0, 0);
            }
        });

        List<MiniWorldInfo> hotInfos = new ArrayList<>();
        listAdapter = new MiniWorldListAdapter(hotInfos);
        // Load-more is bound to the RecyclerView but stays off until showList turns it on from
        // hasMoreData, so no page-2 request goes out before page 1 has arrived.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        }, recyclerView);
        listAdapter.setEnableLoadMore(false);

        listAdapter.setOnItemClickListener(new ThrottledItemClickListener() {

            @Override
            protected void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position) {
                MiniWorldInfo bean = listAdapter.getItem(position);
                // getItem can return null for a position that no longer maps to data, for example
                // after replaceData has shrunk the list.
                if (null == bean) {
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                     "进入小世界客态页:小世界广场");
                MiniWorldGuestPageActivity.start(mContext, String.valueOf(bean.getId()));
            }
        });
        recyclerView.setAdapter(listAdapter);
    }


    private void initSwipeRefresh() {
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh does a full reload from page 1. The spinner is stopped in showList or
        // onLoadFailed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }

        });
    }

    /**
     * Entry point from initiate: the request for page 1 goes out first, then the loading state is
     * shown over the list.
     */
    private void startLoading() {
        reload();
        showLoading();
        loading = true;
    }

    @Override
    public void showList(List<MiniWorldInfo> infos, boolean isRefresh, boolean hasMoreData) {
        if (loading) {
            loading = false;
        }
        if (isRefresh) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            listAdapter.replaceData(infos);
        } else {
            listAdapter.loadMoreComplete();
            listAdapter.addData(infos);
        }
        listAdapter.setEnableLoadMore(hasMoreData);
        page += 1;
        hideStatus();
    }

    @Override
    public void onLoadFailed() {
        // Stops a running pull-to-refresh spinner before the reload view is shown; otherwise the
        // spinner would keep spinning over the error state.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showReload();
    }

    @Override
    public void disableLoadMore() {
        listAdapter.setEnableLoadMore(false);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_mini_world_category;
    }

    @Override
    public void onSetListener() {

    }

    /**
     * The reload view's retry goes back to page 1, whatever page had failed.
     */
    @Override
    public void onReloadData() {
        super.onReloadData();
        reload();
    }

    @Override
    public void hideLoading() {
        hideStatus();
    }

    @Override
    public void showNoData() {
        // the category with id -1 shows its own empty view
        if (null != categoryId && categoryId.equals(String.valueOf(-1))) {
            // The empty fragment is only placed while the activity is valid and the status
            // container exists; otherwise nothing is shown.
            if (!checkActivityValid()) {
                return;
            }

            if (mView == null) {
                LogUtils.warn(this, "view is null");
                return;
            }

            View view = mView.findViewById(R.id.status_layout);
            if (view == null) {
                LogUtils.warn(this, "devuser, had not set layout id ");
                return;
            }

            EmptyStateFragment f = EmptyStateFragment.newInstanceWithListener(R.layout.fragment_mini_world_category_my_empty, 0,
                "还没加入世界哦  前往世界广场逛逛吧", () -> {
                    FragmentActivity activity = getActivity();
                    // The empty view's button only works inside MiniWorldActivity. When
                    // selectAllTab reports false, a toast is shown instead.
                    if (activity instanceof MiniWorldActivity) {
                        boolean success = ((MiniWorldActivity) activity).selectAllTab();
                        if (!success) {
                            toast("推荐页没有哟");
                        }
                    }
                });
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(view.getId(), f, "STATUS_TAG");
            // commitAllowingStateLoss lets this run after the host has saved its state, which a
            // plain commit would reject with an exception.
            transaction.commitAllowingStateLoss();
            return;
        }
        super.showNoData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenedMyMiniWorldEvent(OpenedMyMiniWorldEvent event) {
        // Only the "-1" category reacts to this event; other categories keep their list.
        if (String.valueOf(-1).equals(categoryId)) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniWorldStateChangedEvent(MiniWorldStateChangedEvent event) {
        if (String.valueOf(-1).equals(categoryId)) {
            reload();
        }
    }
}
