/*
 * Shows the user's nameplates in a three-column paged grid and lets each one be worn, taken off or
 * made. loadNameplates is the single loading path: pull-to-refresh, load-more, reload, item
 * actions and the edit event all go through it, sharing pageIndex and the loading flag. Wearing
 * goes through model.use and then refreshes. Making opens NameplateEditDialog, whose success posts
 * a NameplateEditEvent. This fragment is registered on EventBus between onViewCreated and
 * onDestroyView and answers that event with another refresh.
 */
package com.dratavan.erban.decoration.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.decor.event.NameplateEditEvent;
import com.dratavan.erban.decoration.adapter.NameplateAdapter;
import com.dratavan.erban.ui.widget.magicindicator.builtin.DimenUtil;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.decoration.nameplate.INameplateModel;
import com.dratavan.xchat_android_core.decoration.nameplate.NameplateModel;
import com.dratavan.xchat_android_core.decoration.nameplate.bean.Nameplate;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNameplateFragment extends BaseFragment {
    public static final String TAG = MyNameplateFragment.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; it advances only when a page returns items and is reset
     * to 1 on refresh.
     */
    private int pageIndex = 1;
    private boolean loading;
    private NameplateAdapter adapter;
    private INameplateModel model = new NameplateModel();

    private void loadNameplates(final boolean refresh) {
        // A second request while one is pending is dropped, but its spinner or load-more indicator
        // is still ended so the UI does not stay busy.
        if (loading) {
            if (refresh) {
                refreshLayout.setRefreshing(false);
            } else {
                adapter.loadMoreComplete();
            }
            return;
        }
        loading = true;
        if (refresh) {
            pageIndex = 1;
        }
        model.getList(pageIndex).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new DontWarnObserver<List<Nameplate>>() {
            @Override
            public void accept(List<Nameplate> data, String error) {
                super.accept(data, error);
                // A result that lands after the view is gone touches no views; loading is cleared
                // by onDestroyView instead.
                if (isDestroyView) return;
                loading = false;
                hideStatus();
                if (refresh) {
                    refreshLayout.setRefreshing(false);
                }
                // null data means the request failed: an empty list switches to the network error
                // page, while a list with items keeps them and only shows a toast.
                if (data == null) {
                    if (!refresh) {
                        adapter.loadMoreComplete();
                    }
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        showNetworkErr();
                    } else {
                        toast(error);
                    }
                    return;
                }
                // For example, a refresh returning 12 items replaces the list and moves pageIndex
                // from 1 to 2; a later load-more that returns an empty list calls loadMoreEnd and
                // pageIndex stays 2.
                if (!CollectionUtils.isEmpty(data)) {
                    pageIndex++;
                    if (refresh) {
                        adapter.setNewData(data);
                    } else {
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                    }
                } else {
                    // An empty first page clears the list and shows the empty-state message; an
                    // empty later page only ends load-more.
                    if (refresh) {
                        adapter.setNewData(data);
                        showNoData("不会吧不会吧？我还没有铭牌？？");
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
            }
        });
    }

    public static MyNameplateFragment newInstance() {
        return new MyNameplateFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_my_nameplate;
    }

    @Override
    public void initiate() {
        // Without a context no views or adapter are set up and nothing loads.
        if (getContext() == null) {
            AbsNimLog.e(TAG, "getContext() == null");
            return;
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNameplates(true);
            }
        });
        adapter = new NameplateAdapter();
        // A 15dp blank footer leaves space below the last row.
        View footerView = new View(getContext());
        int height = DimenUtil.dip2px(getContext(), 15);
        footerView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        adapter.addFooterView(footerView);
        // Load-more requests the next page without resetting pageIndex.
        adapter.setOnLoadMoreListener(() -> {
            LogUtil.print("加载更多....");
            loadNameplates(false);
        }, recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int space = DensityUtil.dip2px(mContext, 10);
        recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Nameplate data = (Nameplate) adapter.getItem(position);
                if (data == null) {
                    return;
                }
                if (view.getId() == R.id.tv_option) {
                    // UnUse maps to use=1 (wear) and Using to use=0 (take off); UnMake opens the
                    // editor instead.
                    if (data.getUsedStatus() == Nameplate.Status.UnUse || data.getUsedStatus() == Nameplate.Status.Using) {
                        // 戴上 or 取消戴上
                        view.setEnabled(false);
                        int use = (data.getUsedStatus() == Nameplate.Status.UnUse) ? 1 : 0;
                        String word = data.getFixedWord();
                        StatisticManager statisticManager = StatisticManager.Instance();
                        if (use != 0) {
                            statisticManager.onEvent(StatisticsProtocol.Event.EVENT_MY_DRESSUP_NAMEPLATE_USE, "铭牌_使用-区分-" + word);
                        } else {
                            statisticManager.onEvent(StatisticsProtocol.Event.EVENT_MY_DRESSUP_NAMEPLATE_CANCEL, "铭牌_使用-区分-" + word);
                        }
                        model.use(data.getId(), use)
                             .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                             .subscribe(new DontWarnObserver<String>() {
                                 @Override
                                 public void accept(String data, String errorMsg) {
                                     super.accept(data, errorMsg);
                                     if (data == null) {
                                         view.setEnabled(true);
                                         ToastUtils.show(errorMsg);
                                         return;
                                     }
                                     ToastUtils.show(use == 1 ? "佩戴成功！" : "取消佩戴！");
                                     loadNameplates(true);
                                 }
                             });
                    } else if(data.getUsedStatus() == Nameplate.Status.UnMake) {
                        // 编辑
                        if (editDialog != null) {
                            editDialog.dismiss();
                        }
                        editDialog = new NameplateEditDialog(getActivity(), data);
                        editDialog.show();
                    }

                }
            }
        });

        // The first page loads as a refresh, which resets pageIndex to 1.
        loadNameplates(true);
    }

    private NameplateEditDialog editDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView limits edit events to the time the
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        // A request bound to this view is disposed with it, so loading is cleared here.
        loading = false;

        // An open edit dialog is closed together with the view.
        if (editDialog != null && editDialog.isShowing())  {
            editDialog.dismiss();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditNameplateSuccessEvent(NameplateEditEvent event) {
        loadNameplates(true);
    }

    @Override
    public void onReloadData() {
        loadNameplates(true);
    }
}
